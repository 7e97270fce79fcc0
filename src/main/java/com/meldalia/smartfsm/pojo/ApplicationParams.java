package com.meldalia.smartfsm.pojo;

/**
 * A name/value setting of the agent response (working hours, lap boundaries). Same entry shape as
 * ApplicationParamsCallStatus, which AgentAuthResponse keeps as a separate list.
 */
public class ApplicationParams extends ApplicationParamsCallStatus {
}
