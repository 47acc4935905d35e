/*
 * Checks the server's answer code against 200, given either as a number or as a string.
 */
package com.calrovel.live.funaction;

/** Reads the server's answer codes. */
public class HttpFunction {

    /** 200 is the server's success code. */
    public static boolean isSuccess(int code) {
        return code == 200;
    }

    /**
     * A null code gives false, because the comparison starts from the literal.
     */
    public static boolean isSuccess(String code) {
        return "200".equals(code);
    }
}
