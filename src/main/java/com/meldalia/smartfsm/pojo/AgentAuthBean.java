/*
 * Serializable bean that carries one agent's profile as strings: identity, contact numbers,
 * organisational codes, role, dates, an activity flag and a terms status. Every getter except
 * getTncStatus turns a null field into an empty string. Callers can therefore use most values
 * without null checks, but they cannot tell an unset field from one explicitly set to "". Setters
 * store whatever they are given, including null; the null mapping happens only on read.
 */
package com.meldalia.smartfsm.pojo;

import java.io.Serializable;

public class AgentAuthBean implements Serializable{

	private String channelCode;

	private String circleCode;

	/**
	 * Creation and modification dates are kept as strings in whatever form they arrive; nothing in
	 * this class parses or checks them.
	 */
	private String creationDate;

	private String emailId;

	/**
	 * isActive is text, not a boolean, and no conversion happens here, so any comparison must
	 * match the exact string stored.
	 */
	private String isActive;

	private String jcCode;

    private String agentLastName;

	private  String agentFirstName;

	private String employeeCode;

	private String mobileNumber;

	private String modificationDate;

	/**
	 * rmnNumber1 and rmnNumber2 are two independent slots, and nothing links them to mobileNumber.
	 */
	private String rmnNumber1;

	private String rmnNumber2;

	private String state;

	private String storeCode;

	private String userId;

	private String userRole;

	private String agentCode;

	/**
	 * tncStatus is the only field whose getter skips the null-to-empty rule, so getTncStatus can
	 * return null.
	 */
	private String tncStatus;

	public String getTncStatus() {
		return tncStatus;
	}

	public void setTncStatus(String tncStatus) {
		this.tncStatus = tncStatus;
	}

	/**
	 * Leaves every field null; the getters hide this for all fields except tncStatus.
	 */
	public AgentAuthBean () {
		// empty constructor
	}

	/**
	 * Every getter after this one follows the same rule: a null field is returned as "", so string
	 * operations on the result never hit a null.
	 */
	public String getAgentLastName() {
		if (agentLastName == null) {
			return "";
		}
		return agentLastName;
	}

	public void setAgentLastName(String agentLastName) {
		this.agentLastName = agentLastName;
	}

	public String getAgentFirstName() {
		if (agentFirstName == null) {
			return "";
		}
		return agentFirstName;
	}

	public void setAgentFirstName(String agentFirstName) {
		this.agentFirstName = agentFirstName;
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

	public String getMobileNumber() {
		if (mobileNumber == null) {
			return "";
		}
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getState() {
		if (state == null) {
			return "";
		}
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getModificationDate() {
		if (modificationDate == null) {
			return "";
		}
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getUserRole() {
		if (userRole == null) {
			return "";
		}
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getRmnNumber2() {
		if (rmnNumber2 == null) {
			return "";
		}
		return rmnNumber2;
	}

	public void setRmnNumber2(String rmnNumber2) {
		this.rmnNumber2 = rmnNumber2;
	}

	public String getEmployeeCode() {
		if (employeeCode == null) {
			return "";
		}
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getUserId() {
		if (userId == null) {
			return "";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCircleCode() {
		if (circleCode == null) {
			return "";
		}
		return circleCode;
	}

	public void setCircleCode(String circleCode) {
		this.circleCode = circleCode;
	}

	public String getChannelCode() {
		if (channelCode == null) {
			return "";
		}
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getJcCode() {
		if (jcCode == null) {
			return "";
		}
		return jcCode;
	}

	public void setJcCode(String jcCode) {
		this.jcCode = jcCode;
	}

	public String getStoreCode() {
		if (storeCode == null) {
			return "";
		}
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getRmnNumber1() {
		if (rmnNumber1 == null) {
			return "";
		}
		return rmnNumber1;
	}

	public void setRmnNumber1(String rmnNumber1) {
		this.rmnNumber1 = rmnNumber1;
	}

	public String getEmailId() {
		if (emailId == null) {
			return "";
		}
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getCreationDate() {
		if (creationDate == null) {
			return "";
		}
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getIsActive() {
		if (isActive == null) {
			return "";
		}
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
