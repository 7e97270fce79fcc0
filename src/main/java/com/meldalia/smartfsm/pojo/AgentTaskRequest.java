package com.meldalia.smartfsm.pojo;

/**
 * Body of getdataforfosfreecall. offset counts the new tasks already received and pageSize holds
 * the id of the last one ("0" or "" on the first page); programName, when set, filters by program.
 */
public class AgentTaskRequest {

    private String agentCode;
    private String offset;
    private String pageSize;
    private String programName;

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
