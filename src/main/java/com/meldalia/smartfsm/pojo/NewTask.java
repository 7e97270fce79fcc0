/*
 * Pairs a list of AgentTaskResponseNew items with an error string. Both are public and start as
 * null until assigned.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class NewTask {

    public String error;
    public ArrayList<AgentTaskResponseNew> newTask;

    public ArrayList<AgentTaskResponseNew> getNewTask() {
        return newTask;
    }

    public void setNewTask(ArrayList<AgentTaskResponseNew> newTask) {
        this.newTask = newTask;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
