/*
 * Holds one link object's href. Gson leaves it null when the JSON object has no "href" key, so
 * code that reads a link by position should expect null.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for one of an entry's links; the fourth is the post's own JSON address.
 */
public class appLink_t {

    @SerializedName("href")
    @Expose
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

}
