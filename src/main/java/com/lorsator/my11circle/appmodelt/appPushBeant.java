/*
 * A plain data holder for a stored push, carried between screens by Java serialization as the
 * "bean" extra. Every field is a String, including times and the seen flag, so callers parse them
 * before comparing or doing arithmetic. No serialVersionUID is declared, so the JVM derives one
 * from the class's fields.
 */
package com.lorsator.my11circle.appmodelt;

import java.io.Serializable;

/**
 * One push notification as the database keeps it and the list shows it; it also travels as the
 * "bean" extra. Times are epoch milliseconds in Strings, and isSeen is "0" until it is opened.
 */
public class appPushBeant implements Serializable {
    private String linkId;
    /**
     * May be empty when a push has no picture; appMyNotificationActivityt derives bannerValue from
     * its length.
     */
    private String banner;
    private String level;
    private String title;
    private String body;
    private String deadLine;
    private String postUrl;
    private String postTime;
    private String currentTime;
    /**
     * Held as text, so checks need equals, for example "0".equals(getIsSeen()), which also
     * tolerates null.
     */
    private String isSeen;

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }
}
