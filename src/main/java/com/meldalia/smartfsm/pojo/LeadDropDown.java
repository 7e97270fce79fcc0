/*
 * Holds five strings, two names and three ids, with accessors that store and return each value
 * unchanged.
 */
package com.meldalia.smartfsm.pojo;

public class LeadDropDown {

    private String typeName;
    private String leadTypeName;
    /**
     * Ends in a capital ID, while typeId below ends in Id; they are separate fields with separate
     * accessors.
     */
    private String leadTypeID;
    /**
     * Named in capitals, so its accessors are getID and setID.
     */
    private String ID;
    private String typeId;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getLeadTypeName() {
        return leadTypeName;
    }

    public void setLeadTypeName(String leadTypeName) {
        this.leadTypeName = leadTypeName;
    }


    public String getLeadTypeID() {
        return leadTypeID;
    }

    public void setLeadTypeID(String leadTypeID) {
        this.leadTypeID = leadTypeID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
