/*
 * Holds one parameter entry with an id, name, type and value, built either empty or from a JSON
 * object. Its getters return "" in place of null.
 */
package com.meldalia.smartfsm.pojo;

import org.json.JSONObject;

public class ApplicationParamsCallStatus {
    private String iD;
    private String paramName;
    private String paramType;
    private String paramValue;

    /**
     * optString returns "" for a missing key, so the fields built here are non-null. The id is
     * read from the upper-case key "ID".
     */
    public ApplicationParamsCallStatus(JSONObject jsonObject) {
        this.iD = jsonObject.optString("ID");
        this.paramName = jsonObject.optString("paramName");
        this.paramType = jsonObject.optString("paramType");
        this.paramValue = jsonObject.optString("paramValue");
    }

    /**
     * Leaves all four fields null until they are set; the getters still report them as "".
     */
    public ApplicationParamsCallStatus() {
    }

    public String getID() {
        return iD == null ? "" : iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getParamName() {
        return paramName == null ? "" : paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamType() {
        return paramType == null ? "" : paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue == null ? "" : paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }


}
