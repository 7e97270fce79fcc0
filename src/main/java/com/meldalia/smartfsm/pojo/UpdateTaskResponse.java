/*
 * Holds five public strings for an update outcome: a status, ackId, a call update status, a
 * timestamp and errdes. The timestamp is kept as text and is not parsed. Each accessor stores or
 * returns its value unchanged, with no null handling, so any field that was never set reads as
 * null.
 */
package com.meldalia.smartfsm.pojo;

public class UpdateTaskResponse {

    public String status;
    public String ackId;
    public String callUpdateStatus;
    public String timestamp;
    public String errdes;

    public String getCallUpdateStatus() {
        return callUpdateStatus;
    }

    public void setCallUpdateStatus(String callUpdateStatus) {
        this.callUpdateStatus = callUpdateStatus;
    }

    public String getAckId() {
        return ackId;
    }

    public void setAckId(String ackId) {
        this.ackId = ackId;
    }

    public String getErrdes() {
        return errdes;
    }

    public void setErrdes(String errdes) {
        this.errdes = errdes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
