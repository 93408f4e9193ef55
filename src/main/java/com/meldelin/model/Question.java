/*
 * Holds a url string and an integer widgetID, which callers read and write only through the plain
 * getters and setters.
 */
package com.meldelin.model;

public class Question {
    private String url;
    private int widgetID;

    public int getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(int widgetID) {
        this.widgetID = widgetID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
