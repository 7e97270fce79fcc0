package com.meldalia.smartfsm.pojo;

/**
 * Reply of checkVersion: the latest app version and whether the one asked about must update.
 */
public class ResponseVersionCheck {

    private String statusCode;
    private String latestVersion;
    private boolean updateRequired;

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }
}
