/*
 * Gson model for one feed or post entry. Each @Expose field is filled from the JSON key named in
 * its @SerializedName. The id, published and updated values are wrapper objects holding a "$t"
 * string.
 */
package com.lorsator.my11circle.appmodelst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class appEntryt {

    @SerializedName("id")
    @Expose
    private appId_t id;
    @SerializedName("published")
    @Expose
    private appPublishedt published;
    @SerializedName("updated")
    @Expose
    private appUpdated_t updated;
    /**
     * Stays null when the JSON has no "category" key, so callers must check for null before
     * iterating.
     */
    @SerializedName("category")
    @Expose
    private List<appCategory_t> category = null;
    @SerializedName("title")
    @Expose
    private appTitle_t title;
    /**
     * The entry body text is read as getContent().get$t(), which is null if either level is
     * missing.
     */
    @SerializedName("content")
    @Expose
    private appContentt content;
    /**
     * Like category, null unless the JSON supplies a "link" array.
     */
    @SerializedName("link")
    @Expose
    private List<appLink_t> link = null;

    private String deadLine;

    public appId_t getId() {
        return id;
    }

    public void setId(appId_t id) {
        this.id = id;
    }

    public appPublishedt getPublished() {
        return published;
    }

    public void setPublished(appPublishedt published) {
        this.published = published;
    }

    public appUpdated_t getUpdated() {
        return updated;
    }

    public void setUpdated(appUpdated_t updated) {
        this.updated = updated;
    }

    public List<appCategory_t> getCategory() {
        return category;
    }

    public void setCategory(List<appCategory_t> category) {
        this.category = category;
    }

    public appTitle_t getTitle() {
        return title;
    }

    public void setTitle(appTitle_t title) {
        this.title = title;
    }

    public appContentt getContent() {
        return content;
    }

    public void setContent(appContentt content) {
        this.content = content;
    }

    public List<appLink_t> getLink() {
        return link;
    }

    public void setLink(List<appLink_t> link) {
        this.link = link;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }
}
