/*
 * Holds one task allocated to an agent: customer details and numbers, event information, call
 * status and timing, callback status, and a numeric transaction id. It can be built empty or
 * filled from an org.json JSONObject, whose keys are exactly the field names. Every string getter
 * turns null into "". This covers the no-arg constructor, where fields start null, and setters
 * given null. getTransactionId returns its double as it is.
 */
package com.meldalia.smartfsm.pojo;

import org.json.JSONObject;

/**
 * This class to define attributes in the form of bean object.
 */

public class AgentTaskAllocation {

    private String mobileNumber2;

    private String agentCode;

    private String customerName;

    private String salutation;

    private String timeToCall;

    private String eventDescription;

    private String callRetryCount;

    private String callDuration;

    private String callBackSubStatus;

    /**
     * transactionId is the only field that is not a string. As a double it holds whole numbers
     * exactly only up to 2^53. It is 0.0 after the no-arg constructor and NaN when the JSON
     * constructor finds no usable value.
     */
    private double transactionId;

    private String callStatus;

    private String alternateNumber;

    private String customerMsisdn;

    private String eventName;

    private String callDateTime;

    private String callBackStatus;

    private String callBackDateTime;

    private String mobileNumber1;

    /**
     * Leaves every string null and transactionId at 0.0; the getters report those strings as "".
     */
    public AgentTaskAllocation() {
    	// Dummy constructor
	}

	/**
	 * The JSON object must be non-null, otherwise the first opt call throws a
	 * NullPointerException. Keys are string literals, so renaming a field does not change which
	 * key is read.
	 */
	public AgentTaskAllocation(JSONObject agentTaskJsonObject) {
    	// optString returns "" for a missing key or JSON null and the value's text otherwise. For
    	// example, {"callRetryCount":2} gives "2", so every string field set here is non-null.
    	mobileNumber2 = agentTaskJsonObject.optString("mobileNumber2");
    	agentCode = agentTaskJsonObject.optString("agentCode");
    	customerName = agentTaskJsonObject.optString("customerName");
    	salutation = agentTaskJsonObject.optString("salutation");
    	timeToCall = agentTaskJsonObject.optString("timeToCall");
    	eventDescription = agentTaskJsonObject.optString("eventDescription");
    	callRetryCount = agentTaskJsonObject.optString("callRetryCount");
    	callDuration = agentTaskJsonObject.optString("callDuration");
    	callBackSubStatus = agentTaskJsonObject.optString("callBackSubStatus");
    	// optDouble returns NaN for a missing or non-numeric value. It parses numeric strings, so
    	// "12" becomes 12.0, while "abc" becomes NaN.
    	transactionId = agentTaskJsonObject.optDouble("transactionId");
    	callStatus = agentTaskJsonObject.optString("callStatus");
    	alternateNumber = agentTaskJsonObject.optString("alternateNumber");
    	customerMsisdn = agentTaskJsonObject.optString("customerMsisdn");
    	eventName = agentTaskJsonObject.optString("eventName");
    	callDateTime = agentTaskJsonObject.optString("callDateTime");
    	callBackStatus = agentTaskJsonObject.optString("callBackStatus");
    	callBackDateTime = agentTaskJsonObject.optString("callBackDateTime");
    	mobileNumber1 = agentTaskJsonObject.optString("mobileNumber1");
	}

	/**
	 * Each string getter in this class returns "" when its field is null.
	 */
	public String getMobileNumber2() {
		if (mobileNumber2 == null) {
			return "";
		}
		return mobileNumber2;
	}

	public void setMobileNumber2(String mobileNumber2) {
		this.mobileNumber2 = mobileNumber2;
	}

	public String getAgentCode() {
		if (agentCode == null) {
			return "";
		}
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getCustomerName() {

		if (customerName == null) {
			return "";
		}

		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getSalutation() {
		if (salutation == null) {
			return "";
		}

		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getTimeToCall() {
		if (timeToCall == null) {
			return "";
		}
		return timeToCall;
	}

	public void setTimeToCall(String timeToCall) {
		this.timeToCall = timeToCall;
	}

	public String getEventDescription() {
		if (eventDescription == null) {
			return "";
		}
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getCallRetryCount() {
		if (callRetryCount == null) {
			return "";
		}
		return callRetryCount;
	}

	public void setCallRetryCount(String callRetryCount) {
		this.callRetryCount = callRetryCount;
	}

	public String getCallDuration() {
		if (callDuration == null) {
			return "";
		}
		return callDuration;
	}

	public void setCallDuration(String callDuration) {
		this.callDuration = callDuration;
	}

	public String getCallBackSubStatus() {
		if (callBackSubStatus == null) {
			return "";
		}
		return callBackSubStatus;
	}

	public void setCallBackSubStatus(String callBackSubStatus) {
		this.callBackSubStatus = callBackSubStatus;
	}

	/**
	 * No null mapping applies here. A NaN from the JSON constructor must be detected with
	 * Double.isNaN, because NaN never equals itself.
	 */
	public double getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(double transactionId) {
		this.transactionId = transactionId;
	}

	public String getCallStatus() {
		if (callStatus == null) {
			return "";
		}
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getAlternateNumber() {
		if (alternateNumber == null) {
			return "";
		}
		return alternateNumber;
	}

	public void setAlternateNumber(String alternateNumber) {
		this.alternateNumber = alternateNumber;
	}

	public String getCustomerMsisdn() {
		if (customerMsisdn == null) {
			return "";
		}
		return customerMsisdn;
	}

	public void setCustomerMsisdn(String customerMsisdn) {
		this.customerMsisdn = customerMsisdn;
	}

	public String getEventName() {
		if (eventName == null) {
			return "";
		}
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCallDateTime() {
		if (callDateTime == null) {
			return "";
		}
		return callDateTime;
	}

	public void setCallDateTime(String callDateTime) {
		this.callDateTime = callDateTime;
	}

	public String getCallBackStatus() {
		if (callBackStatus == null) {
			return "";
		}
		return callBackStatus;
	}

	public void setCallBackStatus(String callBackStatus) {
		this.callBackStatus = callBackStatus;
	}

	public String getCallBackDateTime() {
		if (callBackDateTime == null) {
			return "";
		}
		return callBackDateTime;
	}

	public void setCallBackDateTime(String callBackDateTime) {
		this.callBackDateTime = callBackDateTime;
	}

	public String getMobileNumber1() {
		if (mobileNumber1 == null) {
			return "";
		}
		return mobileNumber1;
	}

	public void setMobileNumber1(String mobileNumber1) {
		this.mobileNumber1 = mobileNumber1;
	}
}
