/*
 * Contract for a listener that can re-pull one assignment by task id and type, or log out.
 */
package com.meldalia.smartfsm.interfaces;

public interface RefreshAssignemntData {
    void pullToAssign(String task_id,String assignType);
    void logout();
}
