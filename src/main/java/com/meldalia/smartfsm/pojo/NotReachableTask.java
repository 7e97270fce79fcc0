/*
 * Pairs a list of AgentTaskResponseNew items with an error string. Both are public, start as null
 * and are passed through the accessors unchanged.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class NotReachableTask {

    public String error;
    public ArrayList<AgentTaskResponseNew> notReachableTask;

    public ArrayList<AgentTaskResponseNew> getNotReachableTask() {
        return notReachableTask;
    }

    public void setNotReachableTask(ArrayList<AgentTaskResponseNew> notReachableTask) {
        this.notReachableTask = notReachableTask;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
