/*
 * Wraps the agent task list as AgentTaskResponseObject entries, a total-allocations string, a
 * status code and an error message. The getters for the list and the error never return null.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

/**
 * This class stores response from Agent api.
 */

public class AgentTaskResponse {

	/**
	 * This field is public, so direct reads can still see null even though the getter substitutes
	 * an empty list.
	 */
	public ArrayList<AgentTaskResponseObject> agentTaskAllocation;

    /**
     * totalAllocations is a separate string and is not derived from or checked against the list
     * size.
     */
    private String totalAllocations;

    private int statusCode;

    private String error;

    public AgentTaskResponse() {
		//Dummy constructor
	}

    /**
     * When the field is null, this returns a new empty list that is not stored. Adding to it
     * leaves this response unchanged, so items must be kept through setAgentTaskAllocation.
     */
    public ArrayList<AgentTaskResponseObject> getAgentTaskAllocation() {
        if (agentTaskAllocation == null) {
            return new ArrayList<>();
        }

        return agentTaskAllocation;
    }

    public void setAgentTaskAllocation(ArrayList<AgentTaskResponseObject> agentTaskAllocation) {
        this.agentTaskAllocation = agentTaskAllocation;
    }

    public String getTotalAllocations() {
        return totalAllocations;
    }

    public void setTotalAllocations(String totalAllocations) {
        this.totalAllocations = totalAllocations;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns "" instead of null, so callers can test the error with isEmpty.
     */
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
