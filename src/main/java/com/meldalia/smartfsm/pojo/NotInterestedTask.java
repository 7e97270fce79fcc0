/*
 * Pairs a list of AgentTaskResponseNew items with an error string. Both are public, start as null
 * and are passed through the accessors unchanged.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class NotInterestedTask {

    public String error;
    public ArrayList<AgentTaskResponseNew> notInterestedTask;

    public ArrayList<AgentTaskResponseNew> getNotInterestedTask() {
        return notInterestedTask;
    }

    public void setNotInterestedTask(ArrayList<AgentTaskResponseNew> notInterestedTask) {
        this.notInterestedTask = notInterestedTask;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
