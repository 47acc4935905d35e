/*
 * Holds one parsed avRoomId, which is null when the answer omits it.
 */
package com.galmeto.base.bean;

public class AvRoomModel {
    private String avRoomId;

    public String getAvRoomId() {
        return avRoomId;
    }
}
