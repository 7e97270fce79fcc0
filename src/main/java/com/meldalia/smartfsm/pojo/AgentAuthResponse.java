/*
 * Response to agent authentication. It combines OTP settings, lists of agent beans, application
 * parameters, call-status parameters, LAP configuration parameters, LAP programs and call data,
 * plus several target and text fields, a status code and an error message. It holds data only.
 * getError is the only getter that replaces null with an empty string. Every list getter returns
 * its field directly, so a list that was never set comes back null, and callers must check for
 * that before iterating.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class AgentAuthResponse {

	/**
	 * OTP limit, resend timer and validity date are all strings; nothing here converts them to
	 * numbers or dates.
	 */
	private String otpMaxLimit;
	private String otpResendTimer;
	private String otpValidateDate;

    /**
     * The agent list can hold several beans, and nothing here ensures it holds at least one.
     */
    private ArrayList<AgentAuthBean> agentAuthBean;

	private ArrayList<ApplicationParams> applicationParams;

	private ArrayList<ApplicationParamsCallStatus> applicationParamsCallStatus;

    /**
     * LAP configuration uses the same ApplicationParams type as applicationParams, but it is a
     * separate list; setting one leaves the other unchanged.
     */
    private ArrayList<ApplicationParams> applicationParamsLapConfig;

    private ArrayList<AgentLapPrograms> lapPrograms;

	private ArrayList<CallDataList> callDataList;

	/**
	 * Several fields are public and also have accessors, so code can change them without calling
	 * the setters.
	 */
	public String todaysTotalTarget;

	public String appointmentTargetDate;

    /**
     * statusCode is a primitive int, so it reads 0 when never set; this cannot be told apart from
     * a real status of 0.
     */
    private int statusCode;

    private String error;

    public String followUpRecharge;

    public String mnpString;

    public String followUpMNP;

    public String simExString;

    public String rechargeString;

    private String disclaimerData;

    public String getOtpValidateDate() {
        return otpValidateDate;
    }

    public void setOtpValidateDate(String otpValidateDate) {
        this.otpValidateDate = otpValidateDate;
    }

    public String getOtpResendTimer() {
        return otpResendTimer;
    }

    public void setOtpResendTimer(String otpResendTimer) {
        this.otpResendTimer = otpResendTimer;
    }

    public String getOtpMaxLimit() {
        return otpMaxLimit;
    }

    public String getDisclaimerData() {
        return disclaimerData;
    }

    public void setDisclaimerData(String disclaimerData) {
        this.disclaimerData = disclaimerData;
    }

    public void setOtpMaxLimit(String otpMaxLimit) {
        this.otpMaxLimit = otpMaxLimit;
    }

    public ArrayList<AgentLapPrograms> getLapPrograms() {
        return lapPrograms;
    }

    public void setLapPrograms(ArrayList<AgentLapPrograms> lapPrograms) {
        this.lapPrograms = lapPrograms;
    }

    public ArrayList<ApplicationParams> getApplicationParamsLapConfig() {
        return applicationParamsLapConfig;
    }

    public void setApplicationParamsLapConfig(ArrayList<ApplicationParams> applicationParamsLapConfig) {
        this.applicationParamsLapConfig = applicationParamsLapConfig;
    }

    public String getTodaysTotalTarget() {
        return todaysTotalTarget;
    }

    public void setTodaysTotalTarget(String todaysTotalTarget) {
        this.todaysTotalTarget = todaysTotalTarget;
    }

    public String getFollowUpRecharge() {
        return followUpRecharge;
    }

    public void setFollowUpRecharge(String followUpRecharge) {
        this.followUpRecharge = followUpRecharge;
    }

    public String getFollowUpMNP() {
        return followUpMNP;
    }

    public void setFollowUpMNP(String followUpMNP) {
        this.followUpMNP = followUpMNP;
    }

    public String getSimExString() {
        return simExString;
    }

    public void setSimExString(String simExString) {
        this.simExString = simExString;
    }

    public String getMnpString() {
        return mnpString;
    }

    public void setMnpString(String mnpString) {
        this.mnpString = mnpString;
    }

    public String getRechargeString() {
        return rechargeString;
    }

    public void setRechargeString(String rechargeString) {
        this.rechargeString = rechargeString;
    }

    public String getAppointmentTargetDate() {
        return appointmentTargetDate;
    }

    public void setAppointmentTargetDate(String appointmentTargetDate) {
        this.appointmentTargetDate = appointmentTargetDate;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns "" for a null error, so callers can test for an empty result instead of checking for
     * null.
     */
    public String getError() {
        if (error == null) {
            return "";
        }
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The accessors for callDataList are named callDataListArrayList, so matching by field name
     * gives the key callDataList, while matching by bean accessor gives callDataListArrayList.
     */
    public ArrayList<CallDataList> getCallDataListArrayList() {
        return callDataList;
    }

    public void setCallDataListArrayList(ArrayList<CallDataList> callDataList) {
        this.callDataList = callDataList;
    }

    public ArrayList<AgentAuthBean> getAgentAuthBean() {
        return agentAuthBean;
    }

    public void setAgentAuthBean(ArrayList<AgentAuthBean> agentAuthBean) {
        this.agentAuthBean = agentAuthBean;
    }


    public ArrayList<ApplicationParams> getApplicationParams() {
        return applicationParams;
    }

    public void setApplicationParams(ArrayList<ApplicationParams> applicationParams) {
        this.applicationParams = applicationParams;
    }

    public ArrayList<ApplicationParamsCallStatus> getApplicationParamsCallStatus() {
        return applicationParamsCallStatus;
    }

    public void setApplicationParamsCallStatus(ArrayList<ApplicationParamsCallStatus> applicationParamsCallStatus) {
        this.applicationParamsCallStatus = applicationParamsCallStatus;
    }
}
