/*
 * Holds a parsed error body. It has no getters, so its fields are reached only by reflection or
 * from inside the class.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

/**
 * An error body of the server: {"success":false,"errors":[{"code","reason","details"}]}.
 */
public class ResponseError {

    private boolean success;
    private ArrayList<ErrorItem> errors;

    public static class ErrorItem {
        private String code;
        private String reason;
        private String details;
    }
}
