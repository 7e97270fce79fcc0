/*
 * Holds three lists of integers, one per task category. The accessors hand back the stored list
 * itself, so a caller who changes a returned list changes the one held here.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class UpdateFosFreebean {

    public ArrayList<Integer> callBackTask;
    public ArrayList<Integer> completeTask;
    public ArrayList<Integer> newTask;

    public ArrayList<Integer> getCallBackTask() {
        return callBackTask;
    }

    public void setCallBackTask(ArrayList<Integer> callBackTask) {
        this.callBackTask = callBackTask;
    }

    public ArrayList<Integer> getCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(ArrayList<Integer> completeTask) {
        this.completeTask = completeTask;
    }

    public ArrayList<Integer> getNewTask() {
        return newTask;
    }

    public void setNewTask(ArrayList<Integer> newTask) {
        this.newTask = newTask;
    }
}
