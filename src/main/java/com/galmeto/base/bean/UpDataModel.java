/*
 * Holds url and code as strings; a null or non-numeric code makes Integer.valueOf throw.
 */
package com.galmeto.base.bean;

/**
 * code is the latest version code as text; callers pass it to Integer.valueOf.
 */
public class UpDataModel {
    private String url;
    private String code;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }
}
