package com.meldalia.smartfsm.utils;

/**
 * The app's run time is intact when no instrumentation tool runs beside it.
 */
public class RunTimeIntegrity {

    /** True when the run time is intact. */
    public boolean checkRunTimeIntegrity() {
        // The process check needs no context.
        return !new RunningProcessCheck().checkRunningProcesses(null);
    }
}
