/*
 * Pairs a list of strings with an error string. The class, its list field and the list accessors
 * all share the name programsNameAssigned, and Java tells them apart by where the name is used.
 */
package com.meldalia.smartfsm.pojo;

import java.util.ArrayList;

public class programsNameAssigned {

    public String error;
    public ArrayList<String> programsNameAssigned;

    public ArrayList<String> getProgramsNameAssigned() {
        return programsNameAssigned;
    }

    public void setProgramsNameAssigned(ArrayList<String> programsNameAssigned) {
        this.programsNameAssigned = programsNameAssigned;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
