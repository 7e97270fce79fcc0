/*
 * Carries only the transaction id of the requested task, as a String with no checks here.
 */
package com.meldalia.smartfsm.pojo;

/**
 * Body of getAgentTaskDetailsByTransactionId.
 */
public class AgentTaskByIdRequest {

    private String transactionId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
