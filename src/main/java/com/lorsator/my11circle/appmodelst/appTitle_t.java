/*
 * Gson maps the JSON key "$t" onto a Java field of that name, which is legal because identifiers
 * may contain $. The text stays null when the key is absent.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper that reads a title's text from "$t".
 */
public class appTitle_t {

    @SerializedName("$t")
    @Expose
    private String $t;

    public String get$t() {
        return $t;
    }

    public void set$t(String $t) {
        this.$t = $t;
    }

}
