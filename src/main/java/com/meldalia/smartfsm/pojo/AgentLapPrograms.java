/*
 * Describes one program entry with a name, an enable flag and a frequency, all strings. They start
 * as empty strings instead of null, so a field that was never set reads as "", though a setter can
 * still store null.
 */
package com.meldalia.smartfsm.pojo;

public class AgentLapPrograms {

    private String programName = "";
    private String lapEnable = "";
    private String programFrequency = "";

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLapEnable() {
        return lapEnable;
    }

    public void setLapEnable(String lapEnable) {
        this.lapEnable = lapEnable;
    }

    public String getProgramFrequency() {
        return programFrequency;
    }

    public void setProgramFrequency(String programFrequency) {
        this.programFrequency = programFrequency;
    }
}
