/*
 * Wraps a list of AgentTaskAllocation records together with a status code and an error message.
 * The list getter returns the field unchanged, so it can be null, while getError turns null into
 * "". statusCode reads 0 until set.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

/**
 * This class stores response from Agent api.
 */

public class AgentTaskByIdResponse {

    private ArrayList<AgentTaskAllocation> agentTaskAllocation;

    private int statusCode;

    private String error;

    public ArrayList<AgentTaskAllocation> getAgentTaskAllocation() {
        return agentTaskAllocation;
    }

    public void setAgentTaskAllocation(ArrayList<AgentTaskAllocation> agentTaskAllocation) {
        this.agentTaskAllocation = agentTaskAllocation;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        if (error == null) {
            return "";
        }
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
