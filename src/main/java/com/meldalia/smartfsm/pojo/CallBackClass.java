/*
 * Wraps a list of AgentTaskResponseNew records in a public field with plain accessors. The list is
 * null until assigned and is stored and returned as the same reference.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class CallBackClass {

    public ArrayList<AgentTaskResponseNew> callBackTask;


    public ArrayList<AgentTaskResponseNew> getCallBackTask() {
        return callBackTask;
    }

    public void setCallBackTask(ArrayList<AgentTaskResponseNew> callBackTask) {
        this.callBackTask = callBackTask;
    }
}
