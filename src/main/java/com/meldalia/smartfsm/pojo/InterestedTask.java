/*
 * Pairs a list of AgentTaskResponseNew items with an error string. Neither is set by default, so
 * both read as null until assigned.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class InterestedTask {

    public String error;
    public ArrayList<AgentTaskResponseNew> interestedTask;

    public ArrayList<AgentTaskResponseNew> getInterestedTask() {
        return interestedTask;
    }

    public void setInterestedTask(ArrayList<AgentTaskResponseNew> interestedTask) {
        this.interestedTask = interestedTask;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
