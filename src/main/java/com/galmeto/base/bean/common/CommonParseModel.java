/*
 * Generic over the payload type T; data is null when the answer carries none, so check code before
 * reading it.
 */
package com.galmeto.base.bean.common;

/**
 * Response envelope for one object; code 200 means success. code, type and data are public
 * because Java callers read them as fields.
 */
public class CommonParseModel<T> {

    public int code;
    private String message;
    public String type;
    public T data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
