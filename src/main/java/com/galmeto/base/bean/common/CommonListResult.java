/*
 * Callers check code for 200, take data as the page, and request page npi next until npi is -1.
 */
package com.galmeto.base.bean.common;

import java.util.List;

/**
 * Response envelope for a list; code 200 means success and npi is the next page (-1 at the end).
 * data, frequence, count and realCount are public because Java callers read them as fields.
 */
public class CommonListResult<T> {

    private int code;
    private String message;
    /**
     * data may be null when the answer has no list, so check it before iterating.
     */
    public List<T> data;
    private int countNum;
    /**
     * Example: npi 3 means page 3 is requested next, while npi -1 stops paging.
     */
    private int npi;
    public long frequence;
    public int count;
    public int realCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }
}
