/*
 * Gson model with a single field for the term string of a category object. @Expose only matters
 * when Gson is built with excludeFieldsWithoutExposeAnnotation; otherwise the field is read
 * anyway.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper that reads an entry category's term from "term".
 */
public class appCategory_t {

    @SerializedName("term")
    @Expose
    private String term;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

}
