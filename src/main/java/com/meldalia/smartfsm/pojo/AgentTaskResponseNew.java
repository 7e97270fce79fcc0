/*
 * Holds one task record as a set of public String fields, which callers can read and write either
 * directly or through the getter and setter pairs. Every field except id starts as the empty
 * string. Each setter stores "" in place of null. Each getter also replaces a null it finds with
 * "" and writes that back to the field before returning, so a null placed by direct field access
 * is cleared on the next getter call. The else branches assign a field to itself and leave its
 * value unchanged.
 */
package com.meldalia.smartfsm.pojo;

/**
 * Nothing is validated here: dates, durations, flags and phone numbers are all plain text, and any
 * non-null string, including an empty one, is kept exactly as given.
 */
public class AgentTaskResponseNew {
    /**
     * The fields are public, so code can bypass the setters and assign null directly; the getters
     * below turn such a null back into "".
     */
    public String customerMsisdn = "";
    public String customerName = "";
    public String customerCircle = "";
    public String vipUser = "";
    public String assignedAgentCode = "";
    public String eventName = "";
    public String eventTargetDate = "";
    public String eventDescription = "";
    public String callStatus = "";
    public String email = "";
    public String alternateNumber = "";
    /**
     * Unlike every other field, id has no initializer, so a new instance holds null here until
     * setId or getId runs. For example, reading the field directly on a fresh object gives null,
     * while getId() returns "" and leaves "" stored.
     */
    public String id;

    /**
     * These two fields are stored separately from callStatus, and no method here derives one from
     * another, so each must be set on its own.
     */
    public String colorCode = "";
    public String callStatusNew = "";

    public String salutation = "";
    public String callDateTime = "";
    public String callDuration = "";
    public String callPicked = "";
    public String callDisconnected = "";
    public String address = "";
    public String timeToCall = "";
    public String mobileNumber1 = "";
    public String mobileNumber2 = "";
    public String callBackStatus = "";
    public String callBackSubStatus = "";
    public String callBackDateTime = "";
    public String callBySim1 = "";
    public String callBySim2 = "";
    public String comments = "";
    public String creationDate = "";
    public String modificationDate = "";

    /**
     * Reads and repairs in one step: a null field is overwritten with "" and that "" is returned,
     * so later direct reads of customerMsisdn also see "". Because it writes to the field, this
     * getter changes the object's state.
     */
    public String getCustomerMsisdn() {
        if (customerMsisdn == null) {
            customerMsisdn = "";
        } else {
            customerMsisdn = customerMsisdn;
        }
        return customerMsisdn;
    }

    /**
     * Maps null to "", so the field is non-null after any call to this setter. For example,
     * setCustomerMsisdn(null) followed by getCustomerMsisdn() returns "" with no further change.
     */
    public void setCustomerMsisdn(String customerMsisdn) {
        if (customerMsisdn == null) {
            this.customerMsisdn = "";
        } else {
            this.customerMsisdn = customerMsisdn;
        }
    }

    /**
     * AgentTaskResponseObject reports a missing name as "Not Available", but this getter yields
     * "". Code that moves records between the two classes therefore sees different values for the
     * same absent name.
     */
    public String getCustomerName() {
        if (customerName == null) {
            customerName = "";
        } else {
            customerName = customerName;
        }
        return customerName;
    }

    public void setCustomerName(String customerName) {
        if (customerName == null) {
            this.customerName = "";
        } else {
            this.customerName = customerName;
        }
    }

    public String getCustomerCircle() {
        if (customerCircle == null) {
            customerCircle = "";
        } else {
            customerCircle = customerCircle;
        }
        return customerCircle;
    }

    public void setCustomerCircle(String customerCircle) {
        if (customerCircle == null) {
            this.customerCircle = "";
        } else {
            this.customerCircle = customerCircle;
        }
    }

    public String getVipUser() {
        if (vipUser == null) {
            vipUser = "";
        } else {
            vipUser = vipUser;
        }
        return vipUser;
    }

    public void setVipUser(String vipUser) {
        if (vipUser == null) {
            this.vipUser = "";
        } else {
            this.vipUser = vipUser;
        }
    }

    public String getAssignedAgentCode() {
        if (assignedAgentCode == null) {
            assignedAgentCode = "";
        } else {
            assignedAgentCode = assignedAgentCode;
        }
        return assignedAgentCode;
    }

    public void setAssignedAgentCode(String assignedAgentCode) {
        if (assignedAgentCode == null) {
            this.assignedAgentCode = "";
        } else {
            this.assignedAgentCode = assignedAgentCode;
        }
    }

    public String getEventName() {
        if (eventName == null) {
            eventName = "";
        } else {
            eventName = eventName;
        }
        return eventName;
    }

    public void setEventName(String eventName) {
        if (eventName == null) {
            this.eventName = "";
        } else {
            this.eventName = eventName;
        }
    }

    /**
     * The target date is kept as raw text and never parsed. Any ordering or comparison by date has
     * to parse it first and must handle the "" returned when it is unset.
     */
    public String getEventTargetDate() {
        if (eventTargetDate == null) {
            eventTargetDate = "";
        } else {
            eventTargetDate = eventTargetDate;
        }
        return eventTargetDate;
    }

    public void setEventTargetDate(String eventTargetDate) {
        if (eventTargetDate == null) {
            this.eventTargetDate = "";
        } else {
            this.eventTargetDate = eventTargetDate;
        }
    }

    public String getEventDescription() {
        if (eventDescription == null) {
            eventDescription = "";
        } else {
            eventDescription = eventDescription;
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
     * Independent of callStatusNew: updating one status leaves the other untouched, and each
     * getter repairs only its own field.
     */
    public String getCallStatus() {
        if (callStatus == null) {
            callStatus = "";
        } else {
            callStatus = callStatus;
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

    public String getEmail() {
        if (email == null) {
            email = "";
        } else {
            email = email;
        }
        return email;
    }

    public void setEmail(String email) {
        if (email == null) {
            this.email = "";
        } else {
            this.email = email;
        }
    }

    /**
     * alternateNumber, mobileNumber1 and mobileNumber2 are separate fields with no fallback
     * between them. An empty alternate number is returned as "" even when a mobile number is set.
     */
    public String getAlternateNumber() {
        if (alternateNumber == null) {
            alternateNumber = "";
        } else {
            alternateNumber = alternateNumber;
        }
        return alternateNumber;
    }

    public void setAlternateNumber(String alternateNumber) {
        if (alternateNumber == null) {
            this.alternateNumber = "";
        } else {
            this.alternateNumber = alternateNumber;
        }
    }

    /**
     * On a fresh instance this is where id first becomes non-null: the null left by construction
     * is replaced with "" and stored.
     */
    public String getId() {
        if (id == null) {
            id = "";
        } else {
            id = id;
        }
        return id;
    }

    public void setId(String id) {
        if (id == null) {
            this.id = "";
        } else {
            this.id = id;
        }
    }

    public String getColorCode() {
        if (colorCode == null) {
            colorCode = "";
        } else {
            colorCode = colorCode;
        }
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        if (colorCode == null) {
            this.colorCode = "";
        } else {
            this.colorCode = colorCode;
        }
    }

    public String getCallStatusNew() {
        if (callStatusNew == null) {
            callStatusNew = "";
        } else {
            callStatusNew = callStatusNew;
        }
        return callStatusNew;
    }

    public void setCallStatusNew(String callStatusNew) {
        if (callStatusNew == null) {
            this.callStatusNew = "";
        } else {
            this.callStatusNew = callStatusNew;
        }
    }

    public String getSalutation() {
        if (salutation == null) {
            salutation = "";
        } else {
            salutation = salutation;
        }
        return salutation;
    }

    public void setSalutation(String salutation) {
        if (salutation == null) {
            this.salutation = "";
        } else {
            this.salutation = salutation;
        }
    }

    /**
     * Stored without parsing, in whatever format the caller supplies. A "" result can mean either
     * that the field was never set or that it was cleared with null or "".
     */
    public String getCallDateTime() {
        if (callDateTime == null) {
            callDateTime = "";
        } else {
            callDateTime = callDateTime;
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
     * Duration is text, so arithmetic needs parsing by the caller. The "" returned for an unset
     * value makes Integer.parseInt throw NumberFormatException, so that case must be checked
     * first.
     */
    public String getCallDuration() {
        if (callDuration == null) {
            callDuration = "";
        } else {
            callDuration = callDuration;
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

    public String getCallPicked() {
        if (callPicked == null) {
            callPicked = "";
        } else {
            callPicked = callPicked;
        }
        return callPicked;
    }

    public void setCallPicked(String callPicked) {
        if (callPicked == null) {
            this.callPicked = "";
        } else {
            this.callPicked = callPicked;
        }
    }

    public String getCallDisconnected() {
        if (callDisconnected == null) {
            callDisconnected = "";
        } else {
            callDisconnected = callDisconnected;
        }
        return callDisconnected;
    }

    public void setCallDisconnected(String callDisconnected) {
        if (callDisconnected == null) {
            this.callDisconnected = "";
        } else {
            this.callDisconnected = callDisconnected;
        }
    }

    public String getAddress() {
        if (address == null) {
            address = "";
        } else {
            address = address;
        }
        return address;
    }

    public void setAddress(String address) {
        if (address == null) {
            this.address = "";
        } else {
            this.address = address;
        }
    }

    public String getTimeToCall() {
        if (timeToCall == null) {
            timeToCall = "";
        } else {
            timeToCall = timeToCall;
        }
        return timeToCall;
    }

    public void setTimeToCall(String timeToCall) {
        if (timeToCall == null) {
            this.timeToCall = "";
        } else {
            this.timeToCall = timeToCall;
        }
    }

    public String getMobileNumber1() {
        if (mobileNumber1 == null) {
            mobileNumber1 = "";
        } else {
            mobileNumber1 = mobileNumber1;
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

    public String getMobileNumber2() {
        if (mobileNumber2 == null) {
            mobileNumber2 = "";
        } else {
            mobileNumber2 = mobileNumber2;
        }
        return mobileNumber2;
    }

    public void setMobileNumber2(String mobileNumber2) {
        if (mobileNumber2 == null) {
            this.mobileNumber2 = "";
        } else {
            this.mobileNumber2 = mobileNumber2;
        }
    }

    /**
     * callBackStatus, callBackSubStatus and callBackDateTime are three independent strings.
     * Nothing here checks that a sub-status matches its status or that a date is present when a
     * status is set.
     */
    public String getCallBackStatus() {
        if (callBackStatus == null) {
            callBackStatus = "";
        } else {
            callBackStatus = callBackStatus;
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
            callBackSubStatus = "";
        } else {
            callBackSubStatus = callBackSubStatus;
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

    public String getCallBackDateTime() {
        if (callBackDateTime == null) {
            callBackDateTime = "";
        } else {
            callBackDateTime = callBackDateTime;
        }
        return callBackDateTime;
    }

    public void setCallBackDateTime(String callBackDateTime) {
        if (callBackDateTime == null) {
            this.callBackDateTime = "";
        } else {
            this.callBackDateTime = callBackDateTime;
        }
    }

    /**
     * Unset sim flags read as "" here, whereas AgentTaskResponseObject returns "false" for the
     * same case. Converting between the two classes therefore changes how a missing flag looks.
     */
    public String getCallBySim1() {
        if (callBySim1 == null) {
            callBySim1 = "";
        } else {
            callBySim1 = callBySim1;
        }
        return callBySim1;
    }

    public void setCallBySim1(String callBySim1) {
        if (callBySim1 == null) {
            this.callBySim1 = "";
        } else {
            this.callBySim1 = callBySim1;
        }
    }

    public String getCallBySim2() {
        if (callBySim2 == null) {
            callBySim2 = "";
        } else {
            callBySim2 = callBySim2;
        }
        return callBySim2;
    }

    public void setCallBySim2(String callBySim2) {
        if (callBySim2 == null) {
            this.callBySim2 = "";
        } else {
            this.callBySim2 = callBySim2;
        }
    }

    public String getComments() {
        if (comments == null) {
            comments = "";
        } else {
            comments = comments;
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

    /**
     * Neither creationDate nor modificationDate is filled in automatically. Calling other setters
     * leaves both unchanged, so the caller must set them explicitly.
     */
    public String getCreationDate() {
        if (creationDate == null) {
            creationDate = "";
        } else {
            creationDate = creationDate;
        }
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        if (creationDate == null) {
            this.creationDate = "";
        } else {
            this.creationDate = creationDate;
        }
    }

    public String getModificationDate() {
        if (modificationDate == null) {
            modificationDate = "";
        } else {
            modificationDate = modificationDate;
        }
        return modificationDate;
    }

    /**
     * Like every setter here, this one replaces null with "" rather than rejecting it. A caller
     * therefore cannot clear the field back to null through the setter.
     */
    public void setModificationDate(String modificationDate) {
        if (modificationDate == null) {
            this.modificationDate = "";
        } else {
            this.modificationDate = modificationDate;
        }
    }

}
