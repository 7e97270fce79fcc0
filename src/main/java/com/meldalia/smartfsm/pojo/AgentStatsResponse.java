/*
 * Carries one agent's statistics response: status code and error text, agent identity and dates,
 * and integer counters for total, new, allocated, completed and pending work. String getters
 * return "" for null, while int counters start at 0. A separate group of static performance
 * counters belongs to the class rather than to any one response object.
 */
package com.meldalia.smartfsm.pojo;

/**
 * This is POJO for stats response.
 */

public class AgentStatsResponse {

    private int statusCode;

    private String error;

	/**
	 * The explicit 0 matches the default every int field gets anyway; newCount and the other
	 * counters also begin at 0.
	 */
	private int totalCount = 0;

	private int newCount;

    private String agentCode;

    private String agentFirstName;

    private String agentLastName;

    private int totalAllocation;

    private String modificationDate;

    private String creationDate;

    private int completeCount;

    private int pendingCount;

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * These counters are static, so there is one copy shared by the whole class. Writing through
     * any instance or through the class changes what every reader sees. They have no accessors, no
     * setter touches them, and each starts at 0 until code assigns it directly.
     */
    public static int performanceTotalInt;
    public static int performanceNotReachableInt;
    public static int performanceNotInterestedInt;
    public static int performanceCompletedInt;
    public static int performanceInterestedInt;
    public static int performanceAppointmentInt;
    public static int performanceCallBackInt;
    public static int totalAppointmentCount;

    /**
     * The constructor sets nothing, so every string is null (read back as "") and every counter is
     * 0.
     */
    public AgentStatsResponse() {
		//Empty constructor
	}

    /**
     * Same rule for each string getter in this class: a null field comes back as "".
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalAllocation() {
        return totalAllocation;
    }

    public void setTotalAllocation(int totalAllocation) {
        this.totalAllocation = totalAllocation;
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

    public String getAgentFirstName() {
        if (agentFirstName == null) {
            return "";
        }
        return agentFirstName;
    }

    public void setAgentFirstName(String agentFirstName) {
        this.agentFirstName = agentFirstName;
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

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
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

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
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
