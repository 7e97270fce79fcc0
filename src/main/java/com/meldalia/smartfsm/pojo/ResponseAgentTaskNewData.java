package com.meldalia.smartfsm.pojo;

/**
 * Reply of getdataforfosfreecall: one page of the agent's tasks grouped by state, and the total.
 */
public class ResponseAgentTaskNewData {

    private String error;
    private String totalAssignment;
    public ExposeTaskResponse exposeTaskResponse;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTotalAssignment() {
        return totalAssignment;
    }

    public void setTotalAssignment(String totalAssignment) {
        this.totalAssignment = totalAssignment;
    }

    public ExposeTaskResponse getExposeTaskResponse() {
        return exposeTaskResponse;
    }
}
