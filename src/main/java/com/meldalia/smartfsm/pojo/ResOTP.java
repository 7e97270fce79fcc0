package com.meldalia.smartfsm.pojo;

/**
 * Reply of generateOtp and validateOtp: statusCode "200" on success, otherwise error says why.
 */
public class ResOTP {

    private String statusCode;
    private String error;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
