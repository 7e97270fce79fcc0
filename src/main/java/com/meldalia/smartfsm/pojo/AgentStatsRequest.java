/*
 * Carries one agent code that callers set before the request is sent.
 */
package com.meldalia.smartfsm.pojo;

/**
 * Body of getAgentStatistics.
 */
public class AgentStatsRequest {

    private String agentCode;

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }
}
