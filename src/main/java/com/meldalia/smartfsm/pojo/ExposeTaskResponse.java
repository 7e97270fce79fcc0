/*
 * Groups several task-list wrappers and a list of program names into one object, one field per
 * category. Each wrapper is its own class holding a list and, for most, an error string. All
 * fields are public and start as null, so callers can use them directly but must expect null for
 * any category that was not set.
 */
package com.meldalia.smartfsm.pojo;

public class ExposeTaskResponse {

    public CallBackClass callback;
    public CompleteTask completeTask;
    public InterestedTask interestedTask;
    public NewTask newTask;
    public NotInterestedTask notInterestedTask;
    /**
     * Has no getter or setter, unlike the other fields, so it is reached only as a public field.
     */
    public NotReachableTask notReachableTask;
    /**
     * The field has the same name as its type; Java resolves the name as the type in declarations
     * and as the field in expressions.
     */
    public programsNameAssigned programsNameAssigned;


    public CallBackClass getCallback() {
        return callback;
    }

    public void setCallback(CallBackClass callback) {
        this.callback = callback;
    }

    public CompleteTask getCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(CompleteTask completeTask) {
        this.completeTask = completeTask;
    }

    public NewTask getNewTask() {
        return newTask;
    }

    public void setNewTask(NewTask newTask) {
        this.newTask = newTask;
    }

    public programsNameAssigned getProgramsNameAssigned() {
        return programsNameAssigned;
    }

    public void setProgramsNameAssigned(programsNameAssigned programsNameAssigned) {
        this.programsNameAssigned = programsNameAssigned;
    }

    public NotInterestedTask getNotInterestedTask() {
        return notInterestedTask;
    }

    public void setNotInterestedTask(NotInterestedTask notInterestedTask) {
        this.notInterestedTask = notInterestedTask;
    }

    public InterestedTask getInterestedTask() {
        return interestedTask;
    }

    public void setInterestedTask(InterestedTask interestedTask) {
        this.interestedTask = interestedTask;
    }

}
