/*
 * Holds a task record in private fields behind getters and setters, and is Serializable, so every
 * field, including the two primitives, is part of its serialized form. Setters store whatever they
 * receive, null included. Getters substitute a default only in the value they return and leave the
 * field itself null. Most String getters fall back to "", but callBySim1 and callBySim2 fall back
 * to "false", callRetryCount to "0" and customerName to "Not Available", while getColorCode
 * returns null unchanged. transactionId and dateTimeLong read 0 until set.
 */
package com.meldalia.smartfsm.pojo;

import java.io.Serializable;

public class AgentTaskResponseObject implements Serializable {
    private String agentCode;
    private String customerMsisdn;
    private String customerName;
    private String customerCircle;
    private String vipUser;
    private String eventName;
    private String eventDescription;
    private String eventTargetDate;
    private String timeToCall;
    private String salutation;
    private String address;
    private String alternateNumber;
    private String creationDate;
    private String modificationDate;
    private String mobileNumber1;
    private String mobileNumber2;
    /**
     * The field and its accessors are spelled callDisconected. Java serialization records the
     * field under this exact name, so renaming it changes the serialized form.
     */
    private String callDisconected;
    private String callPicked;
    private String callBackStatus;
    private String callBackSubStatus;
    private String callBackDateTime;
    /**
     * A primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private int transactionId;
    private String callStatus;
    private String email;
    private String callDuration;
    private String callDateTime;
    /**
     * A primitive long holding 0 until set. No method here keeps it in step with callDateTime, so
     * the two can disagree.
     */
    private long dateTimeLong;
    private String callBySim1;
    private String callBySim2;

    private String colorCode;

    /**
     * Kept as text. getCallRetryCount reports "0" while it is null, but a non-numeric string given
     * to the setter is returned as is.
     */
    private String callRetryCount;

    /**
     * The only String getter without a fallback. It returns null when colorCode was never set or
     * was set to null, so callers must check before using the result.
     */
    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getCallBySim2() {
        // Falls back to the text "false" rather than "", so a never-set flag makes
        // Boolean.parseBoolean return false. The field itself stays null.
        return callBySim2 == null ? "false" : callBySim2;
    }

    public void setCallBySim2(String callBySim2) {
        this.callBySim2 = callBySim2;
    }

    public String getCallBySim1() {
        return callBySim1 == null ? "false" : callBySim1;
    }

    public void setCallBySim1(String callBySim1) {
        this.callBySim1 = callBySim1;
    }

    public long getDateTimeLong() {
        return dateTimeLong;
    }

    public void setDateTimeLong(long dateTimeLong) {
        this.dateTimeLong = dateTimeLong;
    }

    public String getCallBackSubStatus() {
        return callBackSubStatus == null ? "" : callBackSubStatus;
    }

    public void setCallBackSubStatus(String callBackSubStatus) {
        this.callBackSubStatus = callBackSubStatus;
    }

    public String getCustomerMsisdn() {
        return customerMsisdn == null ? "" : customerMsisdn;
    }

    public void setCustomerMsisdn(String customerMsisdn) {
        this.customerMsisdn = customerMsisdn;
    }

    public String getAgentCode() {
        return agentCode == null ? "" : agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getVipUser() {
        return vipUser == null ? "" : vipUser;
    }

    public void setVipUser(String vipUser) {
        this.vipUser = vipUser;
    }

    public String getEventTargetDate() {
        return eventTargetDate == null ? "" : eventTargetDate;
    }

    public void setEventTargetDate(String eventTargetDate) {
        this.eventTargetDate = eventTargetDate;
    }

    public String getCallStatus() {
        return callStatus == null ? "" : callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getEventName() {
        return eventName == null ? "" : eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getMobileNumber2() {
        return mobileNumber2 == null ? "" : mobileNumber2;
    }

    public void setMobileNumber2(String mobileNumber2) {
        this.mobileNumber2 = mobileNumber2;
    }

    public String getCallBackDateTime() {
        return callBackDateTime == null ? "" : callBackDateTime;
    }

    public void setCallBackDateTime(String callBackDateTime) {
        this.callBackDateTime = callBackDateTime;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getAlternateNumber() {
        return alternateNumber == null ? "" : alternateNumber;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public String getCallBackStatus() {
        return callBackStatus == null ? "" : callBackStatus;
    }

    public void setCallBackStatus(String callBackStatus) {
        this.callBackStatus = callBackStatus;
    }

    public String getCallPicked() {
        return callPicked == null ? "" : callPicked;
    }

    public void setCallPicked(String callPicked) {
        this.callPicked = callPicked;
    }

    public String getModificationDate() {
        return modificationDate == null ? "" : modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getCustomerCircle() {
        return customerCircle == null ? "" : customerCircle;
    }

    public void setCustomerCircle(String customerCircle) {
        this.customerCircle = customerCircle;
    }

    public String getMobileNumber1() {
        return mobileNumber1 == null ? "" : mobileNumber1;
    }

    public void setMobileNumber1(String mobileNumber1) {
        this.mobileNumber1 = mobileNumber1;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCallDisconected() {
        return callDisconected == null ? "" : callDisconected;
    }

    public void setCallDisconected(String callDisconected) {
        this.callDisconected = callDisconected;
    }

    public String getTimeToCall() {
        return timeToCall == null ? "" : timeToCall;
    }

    public void setTimeToCall(String timeToCall) {
        this.timeToCall = timeToCall;
    }

    public String getEventDescription() {
        return eventDescription == null ? "" : eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getSalutation() {
        return salutation == null ? "" : salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getCallDuration() {
        return callDuration == null ? "" : callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public String getCreationDate() {
        return creationDate == null ? "" : creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCallRetryCount() {
        // On a new instance this returns "0"; after setCallRetryCount("3") it returns "3"; after
        // setCallRetryCount(null) it returns "0" again.
        return callRetryCount == null ? "0" : callRetryCount;
    }

    public void setCallRetryCount(String callRetryCount) {
        this.callRetryCount = callRetryCount;
    }

    public String getCallDateTime() {
        return callDateTime == null ? "" : callDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        this.callDateTime = callDateTime;
    }

    public String getCustomerName() {
        // A missing name is reported as "Not Available", not "", so an emptiness check on the
        // result will not detect an unset name. An explicitly set "" is still returned as "".
        return customerName == null ? "Not Available" : customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
