/*
 * A mutable data holder for a post that moves between activities as a Parcelable, for example as
 * the "item" extra. A Parcel carries no field names, so writeToParcel and the Parcel constructor
 * must handle fields in the same order, type first and deadLine last. A new field has to be added
 * at the same place in both. compareTo parses deadLine on every call, so sorting requires every
 * post to hold a numeric deadline.
 */
package com.lorsator.my11circle.appmodelt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the feed as Home lists it and the detail page shows it. Type 2 marks an ad row.
 * Posts sort by deadline (epoch milliseconds in a String), soonest first.
 */
public class appPostBeant implements Parcelable, Comparable<appPostBeant> {

    private int type;
    private String linkId;
    private String title;
    private String url;
    private String postTime;
    private String level;
    private String content;
    /**
     * Starts as an empty list so the Parcel constructor has a non-null list for readStringList to
     * fill.
     */
    private List<String> imgUrl = new ArrayList<>();
    private String deadLine;

    public appPostBeant() {
    }

    protected appPostBeant(Parcel in) {
        type = in.readInt();
        linkId = in.readString();
        title = in.readString();
        url = in.readString();
        postTime = in.readString();
        level = in.readString();
        content = in.readString();
        in.readStringList(imgUrl);
        deadLine = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(linkId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(postTime);
        dest.writeString(level);
        dest.writeString(content);
        dest.writeStringList(imgUrl);
        dest.writeString(deadLine);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<appPostBeant> CREATOR = new Creator<appPostBeant>() {
        @Override
        public appPostBeant createFromParcel(Parcel in) {
            return new appPostBeant(in);
        }

        @Override
        public appPostBeant[] newArray(int size) {
            return new appPostBeant[size];
        }
    };

    @Override
    public int compareTo(appPostBeant other) {
        // Example: deadlines "100" and "250" compare to -1, so the first post sorts ahead. A null
        // or non-numeric deadline throws NumberFormatException and ends the sort, and that
        // includes type 2 placeholders in a sorted list.
        return Long.compare(Long.parseLong(deadLine), Long.parseLong(other.deadLine));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrl() {
        // Returns the live list, not a copy; a caller that changes it changes this post.
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }
}
