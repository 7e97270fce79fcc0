/*
 * Carries the three strings sent for agent authentication: an FCM registration id, the agent code
 * and the user role. The getters return fields as they are, so any unset value reads as null.
 */
package com.meldalia.smartfsm.pojo;

public class AgentAuthRequest {

    private  String fcmRegId;

    private String agentCode;

    private String userRole;

    public  String getFcmRegId() {
        return fcmRegId;
    }

    public void setFcmRegId(String fcmRegId) {
        this.fcmRegId = fcmRegId;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
