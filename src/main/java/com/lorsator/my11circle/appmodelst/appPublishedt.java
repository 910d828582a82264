/*
 * Gson model for the published value of an entry, whose string sits under the JSON key "$t".
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class appPublishedt {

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
