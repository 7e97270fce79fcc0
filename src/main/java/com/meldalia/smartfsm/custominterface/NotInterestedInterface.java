/*
 * Callback with a single no-argument method, fired on its event.
 */
package com.meldalia.smartfsm.custominterface;

public interface NotInterestedInterface {

    void onEvent();
}
