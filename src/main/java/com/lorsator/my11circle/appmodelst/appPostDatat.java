/*
 * Gson root model for a response with a single top-level "entry" object, parsed into an appEntryt.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class appPostDatat {

    @SerializedName("entry")
    @Expose
    private appEntryt entry;

    public appEntryt getEntry() {
        return entry;
    }

    public void setEntry(appEntryt entry) {
        this.entry = entry;
    }

}
