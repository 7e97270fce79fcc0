package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

/**
 * The call statuses (each with its sub-statuses) offered for one lead type; lead type "default"
 * serves the others.
 */
public class CallDataList {

    private String leadType;
    private ArrayList<CallBackStatus> callBackStatus;

    public String getLeadType() {
        return leadType;
    }

    public ArrayList<CallBackStatus> getCallBackStatus() {
        return callBackStatus;
    }
}
