/*
 * Carrier for a new lead that callers fill through setters; only pincode, name and mobile number
 * have getters, so only those three can be read back. Every field is a String, numbers and pincode
 * included, so values pass through exactly as entered and nothing is parsed or checked here.
 */
package com.meldalia.smartfsm.pojo;

/**
 * Body of updateLeadInfo (a lead from the lead generation form). column4 and column6 carry the
 * referrer's name and number, column7 the address.
 */
public class NewLeadRequest {

    /**
     * agentID and agentName both describe the agent who records the lead and are set separately;
     * nothing here ties one to the other.
     */
    private String agentID;
    private String agentName;
    private String buildingAddress;
    /**
     * A second contact number, separate from leadMobileNumber; any field whose setter is never
     * called stays null.
     */
    private String leadAlternateNumber;
    private String leadType;
    /**
     * Held as a String, so a pincode with leading zeros keeps them.
     */
    private String leadPincode;
    private String leadName;
    private String leadMobileNumber;
    private String leadCity;
    private String leadCategory;
    /**
     * Stored beside buildingAddress; the class does not link the id to the address text.
     */
    private String leadBuildingId;
    private String comments;
    private String column4;
    private String column6;
    private String column7;
    private String potConnection;

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setLeadAlternateNumber(String leadAlternateNumber) {
        this.leadAlternateNumber = leadAlternateNumber;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getLeadPincode() {
        return leadPincode;
    }

    public void setLeadPincode(String leadPincode) {
        this.leadPincode = leadPincode;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getLeadMobileNumber() {
        return leadMobileNumber;
    }

    public void setLeadMobileNumber(String leadMobileNumber) {
        this.leadMobileNumber = leadMobileNumber;
    }

    public void setLeadCity(String leadCity) {
        this.leadCity = leadCity;
    }

    public void setLeadCategory(String leadCategory) {
        this.leadCategory = leadCategory;
    }

    public void setLeadBuildingId(String leadBuildingId) {
        this.leadBuildingId = leadBuildingId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setColumn4(String column4) {
        this.column4 = column4;
    }

    public void setColumn6(String column6) {
        this.column6 = column6;
    }

    public void setColumn7(String column7) {
        this.column7 = column7;
    }

    public void setPotConnection(String potConnection) {
        this.potConnection = potConnection;
    }
}
