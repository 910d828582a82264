/*
 * Gson model for the "feed" object, holding its "category" and "entry" arrays. appBloggerDatat
 * reaches the entries through getFeed().getEntry().
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class appFeedt {

    @SerializedName("category")
    @Expose
    private List<appCategoryt> category = null;
    /**
     * Null, not empty, when the JSON lacks an "entry" array. Callers iterating entries must guard
     * against that.
     */
    @SerializedName("entry")
    @Expose
    private List<appEntryt> entry = null;

    public List<appCategoryt> getCategory() {
        return category;
    }

    public void setCategory(List<appCategoryt> category) {
        this.category = category;
    }

    public List<appEntryt> getEntry() {
        return entry;
    }

    public void setEntry(List<appEntryt> entry) {
        this.entry = entry;
    }

}
