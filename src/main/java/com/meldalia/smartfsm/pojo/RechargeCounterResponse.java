/*
 * Reply holder with an error message and a list of Counter entries, each with a getter and a
 * setter.
 */
package com.meldalia.smartfsm.pojo;

import java.util.List;

/**
 * Reply of getreachargecounter: the agent's recharge counter per program.
 */
public class RechargeCounterResponse {

    private String errorMessage;
    private List<Counter> counter;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Hands out the list itself, not a copy, so changes made by a caller show up here.
     */
    public List<Counter> getCounter() {
        return counter;
    }

    public void setCounter(List<Counter> counter) {
        this.counter = counter;
    }
}
