/*
 * Carries five text values and one flag. Dates and counts are kept as strings, so any parsing or
 * comparison happens in the code that reads them. The accessors store and return values unchanged
 * and do no null handling.
 */
package com.meldalia.smartfsm.pojo;

public class Counter {
    private String rechargeDone;
    private String lapEndDate;
    private String totalLeads;
    private String lapStartDate;
    private String program;
    /**
     * Starts as false until it is set, while the string fields start as null.
     */
    private boolean toShow;

    public String getRechargeDone() {
        return rechargeDone;
    }

    public void setRechargeDone(String rechargeDone) {
        this.rechargeDone = rechargeDone;
    }

    public String getLapEndDate() {
        return lapEndDate;
    }

    public void setLapEndDate(String lapEndDate) {
        this.lapEndDate = lapEndDate;
    }

    public String getTotalLeads() {
        return totalLeads;
    }

    public void setTotalLeads(String totalLeads) {
        this.totalLeads = totalLeads;
    }


    public String getLapStartDate() {
        return lapStartDate;
    }

    public void setLapStartDate(String lapStartDate) {
        this.lapStartDate = lapStartDate;
    }

    public boolean isToShow() {
        return toShow;
    }

    public void setToShow(boolean toShow) {
        this.toShow = toShow;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}
