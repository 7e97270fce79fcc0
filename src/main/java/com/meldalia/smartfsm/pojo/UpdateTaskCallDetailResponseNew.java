/*
 * Holds three lists of strings, one per task category, and passes them through by reference. It
 * uses the same field names as UpdateFosFreebean but holds strings instead of integers, so the two
 * types cannot be swapped for each other.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class UpdateTaskCallDetailResponseNew {

    public ArrayList<String> callBackTask;
    public ArrayList<String> completeTask;
    public ArrayList<String> newTask;

    public ArrayList<String> getCallBackTask() {
        return callBackTask;
    }

    public void setCallBackTask(ArrayList<String> callBackTask) {
        this.callBackTask = callBackTask;
    }

    public ArrayList<String> getCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(ArrayList<String> completeTask) {
        this.completeTask = completeTask;
    }

    public ArrayList<String> getNewTask() {
        return newTask;
    }

    public void setNewTask(ArrayList<String> newTask) {
        this.newTask = newTask;
    }
}
