/*
 * Gson root model for a response whose top-level "feed" object is parsed into an appFeedt.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class appBloggerDatat {

    @SerializedName("feed")
    @Expose
    private appFeedt feed;

    public appFeedt getFeed() {
        return feed;
    }

    public void setFeed(appFeedt feed) {
        this.feed = feed;
    }

}
