/*
 * Wraps a list of AgentTaskResponseNew records. The list starts null, and the setter stores the
 * caller's list reference without copying it.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class AllDataList {

    private ArrayList<AgentTaskResponseNew> agentTaskResponseNews;

    public ArrayList<AgentTaskResponseNew> getAgentTaskResponseNews() {
        return agentTaskResponseNews;
    }

    public void setAgentTaskResponseNews(ArrayList<AgentTaskResponseNew> agentTaskResponseNews) {
        this.agentTaskResponseNews = agentTaskResponseNews;
    }
}
