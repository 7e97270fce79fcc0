/*
 * Declares no fields or methods, so an instance carries no state or behavior.
 */
package com.meldalia.smartfsm.utils;

public class DualSimManager {

}
