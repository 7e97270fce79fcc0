/*
 * Pairs one call-back status text and its id with a list of sub-status strings. All three start
 * null, and the accessors pass values through unchanged, so the returned list is the stored one
 * and edits to it change this object.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class CallBackStatus {
    private String callBackStatus;
    private ArrayList<String> callBackSubStatus;
    private String callBackStatusId;
    public String getCallBackStatusId() {
        return callBackStatusId;
    }

    public void setCallBackStatusId(String callBackStatusId) {
        this.callBackStatusId = callBackStatusId;
    }


    public String getCallBackStatus() {
        return callBackStatus;
    }

    public void setCallBackStatus(String callBackStatus) {
        this.callBackStatus = callBackStatus;
    }

    public ArrayList<String> getCallBackSubStatus() {
        return callBackSubStatus;
    }

    public void setCallBackSubStatus(ArrayList<String> callBackSubStatus) {
        this.callBackSubStatus = callBackSubStatus;
    }
}
