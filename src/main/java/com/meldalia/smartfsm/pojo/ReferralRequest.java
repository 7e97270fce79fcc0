/*
 * Carries a customer id, an agent id and three fixed name-and-number slots, all as strings. The
 * slots are separate fields rather than a list, so the class fixes the count at three, and any
 * slot that is not filled stays null. The fields are public, and the accessors store and return
 * values unchanged.
 */
package com.meldalia.smartfsm.pojo;

public class ReferralRequest {

    public String customerID;
    public String agentID;

    /**
     * Each name field pairs with the number field that follows it, for example lead1Name with
     * lead1Number, so keep the pairs in step when reading or adding slots.
     */
    public String lead1Name;
    public String lead1Number;
    public String lead2Name;
    public String lead2Number;
    public String lead3Name;
    public String lead3Number;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getCustomerID() {

        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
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

    public String getLead3Name() {
        return lead3Name;
    }

    public void setLead3Name(String lead3Name) {
        this.lead3Name = lead3Name;
    }

    public String getLead3Number() {
        return lead3Number;
    }

    public void setLead3Number(String lead3Number) {
        this.lead3Number = lead3Number;
    }

}
