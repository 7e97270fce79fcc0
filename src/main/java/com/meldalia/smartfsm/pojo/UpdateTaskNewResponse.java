/*
 * Has public fields only: error and status-code strings plus an UpdateFosFreebean holding integer
 * task lists.
 */
package com.meldalia.smartfsm.pojo;

public class UpdateTaskNewResponse {

    public String error;
    public String statusCode;
    public UpdateFosFreebean updateFosFreebean;

}
