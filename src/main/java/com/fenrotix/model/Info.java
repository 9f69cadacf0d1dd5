/*
 * Holds a title and a value as strings with plain accessors; both start null and are stored
 * exactly as passed.
 */
package com.fenrotix.model;

/**
 * One title/value row of the info list.
 */
public class Info {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
