/*
 * Callback with a single no-argument method, fired when an event occurs.
 */
package com.meldalia.smartfsm.custominterface;

public interface CallBackInterface {

    void onEvent();
}
