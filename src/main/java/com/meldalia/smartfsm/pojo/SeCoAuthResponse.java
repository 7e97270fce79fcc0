/*
 * Token reply holder for the access and refresh tokens, their lifetime, and the agent they belong
 * to; every field has a getter and a setter.
 */
package com.meldalia.smartfsm.pojo;

/**
 * Reply of the OAuth token endpoint (kept as the "Seco_response" preference). expiresIn is in
 * seconds; associate names the agent the token belongs to.
 */
public class SeCoAuthResponse {

    private String accessToken;
    private String refreshToken;
    /**
     * A String, so callers must parse it before any arithmetic; e.g. "3600" seconds becomes
     * 3,600,000 ms.
     */
    private String expiresIn;
    private Associate associate;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public Associate getAssociate() {
        return associate;
    }

    public void setAssociate(Associate associate) {
        this.associate = associate;
    }

    /**
     * Static, so it is created without an outer SeCoAuthResponse; the constructor fixes its agent
     * code, which has no setter.
     */
    public static class Associate {
        private String agentCode;

        public Associate(String agentCode) {
            this.agentCode = agentCode;
        }

        public String getAgentCode() {
            return agentCode;
        }
    }
}
