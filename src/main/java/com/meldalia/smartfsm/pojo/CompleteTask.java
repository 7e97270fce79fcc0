/*
 * Wraps one list of AgentTaskResponseNew items. The field is public, so callers can read or
 * replace it directly or through the accessors.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class CompleteTask {

    public ArrayList<AgentTaskResponseNew> completeTask;

    public ArrayList<AgentTaskResponseNew> getCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(ArrayList<AgentTaskResponseNew> completeTask) {
        this.completeTask = completeTask;
    }

}
