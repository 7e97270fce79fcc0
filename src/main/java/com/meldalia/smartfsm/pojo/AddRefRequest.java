/*
 * Holds the plain string data for adding up to two leads for one customer, submitted under an
 * agent ID. Each lead has a name, a number and a pincode. There is no logic: every getter returns
 * its field unchanged, so a field that was never set reads as null rather than as an empty string.
 * It implements Serializable, so instances can go through standard Java serialization.
 */
package com.meldalia.smartfsm.pojo;

import java.io.Serializable;

public class AddRefRequest implements Serializable {

    /**
     * Customer and agent fields identify who the leads are added for; no field has a default
     * value.
     */
    private String customerNo;
    private String customerName;
    private String agentID;
    /**
     * Lead 1 and lead 2 use parallel fields; each lead's pincode is declared below its name and
     * number but belongs to the same lead.
     */
    private String lead1Name;
    private String lead1Number;
    private String lead2Name;
    private String lead2Number;
    private String lead1Pincode;
    private String lead2Pincode;


    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getLead1Name() {
        return lead1Name;
    }

    public void setLead1Name(String lead1Name) {
        this.lead1Name = lead1Name;
    }

    public String getLead1Number() {
        return lead1Number;
    }

    public void setLead1Number(String lead1Number) {
        this.lead1Number = lead1Number;
    }

    public String getLead2Name() {
        return lead2Name;
    }

    public void setLead2Name(String lead2Name) {
        this.lead2Name = lead2Name;
    }

    public String getLead2Number() {
        return lead2Number;
    }

    public void setLead2Number(String lead2Number) {
        this.lead2Number = lead2Number;
    }

    public String getLead1Pincode() {
        return lead1Pincode;
    }

    public void setLead1Pincode(String lead1Pincode) {
        this.lead1Pincode = lead1Pincode;
    }

    public String getLead2Pincode() {
        return lead2Pincode;
    }

    public void setLead2Pincode(String lead2Pincode) {
        this.lead2Pincode = lead2Pincode;
    }
}
