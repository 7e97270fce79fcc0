/*
 * Collects the details of one call as strings, such as numbers, codes, times, statuses and
 * comments. Every field except eventName is normalized so that null becomes an empty string. The
 * setters store "" in place of null, and the getters replace a field that is still null with ""
 * before returning it. Because the fields are private, the accessors are the only way in, so
 * reading any normalized field never gives null. Since the getters write back, the first read of
 * an unset field changes its stored value from null to "".
 */
package com.meldalia.smartfsm.pojo;

public class UpdateTaskCallDetailRequest {

    private String mobileNumber1;
    private String agentCode;
    private String transactionId;
    private String callDuration;
    private String callDateTime;
    private String callBackDateTime;
    private String callComments;
    private String comments;
    private String callStatus;
    private String callPickUp;
    private String previousCallStatus;
    private String callBackStatus;
    private String callBackSubStatus;
    private String eventName;
    private String callButton1;
    private String callButton2;
    private String callDisConnected;
    private String eventDescription;

    /**
     * These accessors pass null straight through, unlike all the others here, so an event name
     * that was never set reads back as null.
     */
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * On a new object the field is null, so this stores "" and returns it, and the field holds ""
     * from then on. The else branch assigns the field to itself and leaves it as it was.
     */
    public String getCallButton1() {

        if (callButton1 == null) {
            this.callButton1 = "";
        } else {
            this.callButton1 = callButton1;
        }

        return callButton1;
    }

    /**
     * Only null is replaced. Any other value, including an empty or blank string, is stored
     * exactly as given.
     */
    public void setCallButton1(String callButton1) {
        if (callButton1 == null) {
            this.callButton1 = "";
        } else {
            this.callButton1 = callButton1;
        }
    }

    /**
     * Uses the same write-back as getCallButton1: null becomes "" and is kept, and any other value
     * is returned as stored.
     */
    public String getCallButton2() {
        if (callButton2 == null) {
            this.callButton2 = "";
        } else {
            this.callButton2 = callButton2;
        }
        return callButton2;
    }

    public void setCallButton2(String callButton2) {
        if (callButton2 == null) {
            this.callButton2 = "";
        } else {
            this.callButton2 = callButton2;
        }
    }

    /**
     * Date and time are kept as plain text with no format check, and an unset value reads as "".
     */
    public String getCallBackDateTime() {
        if (callBackDateTime == null) {
            this.callBackDateTime = "";
        } else {
            this.callBackDateTime = callBackDateTime;
        }
        return callBackDateTime;
    }

    /**
     * Clearing a callback time by passing null leaves "" in the field, not null.
     */
    public void setCallBackDateTime(String callBackDateTime) {
        if (callBackDateTime == null) {
            this.callBackDateTime = "";
        } else {
            this.callBackDateTime = callBackDateTime;
        }
    }

    /**
     * Duration is text too, so "" here means the value was never given. Code that parses it as a
     * number must handle the empty case.
     */
    public String getCallDuration() {
        if (callDuration == null) {
            this.callDuration = "";
        } else {
            this.callDuration = callDuration;
        }
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        if (callDuration == null) {
            this.callDuration = "";
        } else {
            this.callDuration = callDuration;
        }
    }

    /**
     * Status and sub-status are normalized separately, so either one can be "" while the other
     * holds a value.
     */
    public String getCallBackStatus() {
        if (callBackStatus == null) {
            this.callBackStatus = "";
        } else {
            this.callBackStatus = callBackStatus;
        }
        return callBackStatus;
    }

    public void setCallBackStatus(String callBackStatus) {
        if (callBackStatus == null) {
            this.callBackStatus = "";
        } else {
            this.callBackStatus = callBackStatus;
        }
    }

    public String getCallBackSubStatus() {
        if (callBackSubStatus == null) {
            this.callBackSubStatus = "";
        } else {
            this.callBackSubStatus = callBackSubStatus;
        }
        return callBackSubStatus;
    }

    public void setCallBackSubStatus(String callBackSubStatus) {
        if (callBackSubStatus == null) {
            this.callBackSubStatus = "";
        } else {
            this.callBackSubStatus = callBackSubStatus;
        }
    }

    /**
     * The number is neither validated nor trimmed; the only change made is replacing null.
     */
    public String getMobileNumber1() {
        if (mobileNumber1 == null) {
            this.mobileNumber1 = "";
        } else {
            this.mobileNumber1 = mobileNumber1;
        }
        return mobileNumber1;
    }

    public void setMobileNumber1(String mobileNumber1) {
        if (mobileNumber1 == null) {
            this.mobileNumber1 = "";
        } else {
            this.mobileNumber1 = mobileNumber1;
        }
    }

    public String getCallDateTime() {
        if (callDateTime == null) {
            this.callDateTime = "";
        } else {
            this.callDateTime = callDateTime;
        }
        return callDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        if (callDateTime == null) {
            this.callDateTime = "";
        } else {
            this.callDateTime = callDateTime;
        }
    }

    /**
     * An id that was never set reads as "", so to callers an empty id and a missing id look the
     * same.
     */
    public String getTransactionId() {
        if (transactionId == null) {
            this.transactionId = "";
        } else {
            this.transactionId = transactionId;
        }
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        if (transactionId == null) {
            this.transactionId = "";
        } else {
            this.transactionId = transactionId;
        }
    }

    public String getCallComments() {
        if (callComments == null) {
            this.callComments = "";
        } else {
            this.callComments = callComments;
        }
        return callComments;
    }

    public void setCallComments(String callComments) {
        if (callComments == null) {
            this.callComments = "";
        } else {
            this.callComments = callComments;
        }
    }

    /**
     * The comments and callComments fields are independent, and each is normalized on its own.
     */
    public String getComments() {
        if (comments == null) {
            this.comments = "";
        } else {
            this.comments = comments;
        }
        return comments;
    }

    public void setComments(String comments) {
        if (comments == null) {
            this.comments = "";
        } else {
            this.comments = comments;
        }
    }

    public String getEventDescription() {
        if (eventDescription == null) {
            this.eventDescription = "";
        } else {
            this.eventDescription = eventDescription;
        }
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        if (eventDescription == null) {
            this.eventDescription = "";
        } else {
            this.eventDescription = eventDescription;
        }
    }

    /**
     * A null code becomes "" and is stored, so later reads return that same "".
     */
    public String getAgentCode() {
        if (agentCode == null) {
            this.agentCode = "";
        } else {
            this.agentCode = agentCode;
        }
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        if (agentCode == null) {
            this.agentCode = "";
        } else {
            this.agentCode = agentCode;
        }
    }

    /**
     * The flag-like fields, such as this one and callPickUp, hold text rather than booleans, so an
     * unset value reads as "", not false.
     */
    public String getCallDisConnected() {
        if (callDisConnected == null) {
            this.callDisConnected = "";
        } else {
            this.callDisConnected = callDisConnected;
        }
        return callDisConnected;
    }

    public void setCallDisConnected(String callDisConnected) {
        if (callDisConnected == null) {
            this.callDisConnected = "";
        } else {
            this.callDisConnected = callDisConnected;
        }
    }

    public String getCallPickUp() {
        if (callPickUp == null) {
            this.callPickUp = "";
        } else {
            this.callPickUp = callPickUp;
        }
        return callPickUp;
    }

    public void setCallPickUp(String callPickUp) {
        if (callPickUp == null) {
            this.callPickUp = "";
        } else {
            this.callPickUp = callPickUp;
        }
    }

    /**
     * The current status and previousCallStatus below are set separately, and nothing here copies
     * one into the other.
     */
    public String getCallStatus() {
        if (callStatus == null) {
            this.callStatus = "";
        } else {
            this.callStatus = callStatus;
        }
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        if (callStatus == null) {
            this.callStatus = "";
        } else {
            this.callStatus = callStatus;
        }
    }

    public String getPreviousCallStatus() {
        if (previousCallStatus == null) {
            this.previousCallStatus = "";
        } else {
            this.previousCallStatus = previousCallStatus;
        }
        return previousCallStatus;
    }

    /**
     * Passing null stores "", so the previous status is never null once it has been set.
     */
    public void setPreviousCallStatus(String previousCallStatus) {
        if (previousCallStatus == null) {
            this.previousCallStatus = "";
        } else {
            this.previousCallStatus = previousCallStatus;
        }
    }
}
