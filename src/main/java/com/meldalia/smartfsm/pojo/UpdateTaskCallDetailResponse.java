/*
 * Holds the result of a call-detail update: error and status-code strings, a nested
 * UpdateTaskResponse and an UpdateTaskCallDetailResponseNew of string task lists.
 */
package com.meldalia.smartfsm.pojo;

public class UpdateTaskCallDetailResponse {

    public String error;
    public String statusCode;
    public UpdateTaskResponse updateTaskResponse;
    /**
     * A private field with a capitalized name, reached only through getSuccess and setSuccess.
     */
    private String Success;
    /**
     * Typed as UpdateTaskCallDetailResponseNew, which holds string lists, even though its name
     * matches the UpdateFosFreebean class, which holds integer lists.
     */
    public UpdateTaskCallDetailResponseNew updateFosFreebean;



    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public UpdateTaskResponse getUpdateTaskResponse() {
        return updateTaskResponse;
    }

    public void setUpdateTaskResponse(UpdateTaskResponse updateTaskResponse) {
        this.updateTaskResponse = updateTaskResponse;
    }

    /**
     * Returns "" for null without storing it, so the field itself stays null. setSuccess stores
     * whatever it is given, including null.
     */
    public String getSuccess() {
        if (Success == null) {
            return "";
        } else {
            return Success;
        }
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public UpdateTaskCallDetailResponseNew getUpdateFosFreebean() {
        return updateFosFreebean;
    }

    public void setUpdateFosFreebean(UpdateTaskCallDetailResponseNew updateFosFreebean) {
        this.updateFosFreebean = updateFosFreebean;
    }

}
