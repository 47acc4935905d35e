/*
 * Plain holder with one public field, the member's uid as text.
 */
package com.calrovel.live.model.linkmic;

/** A member linked by mic with a room's host. */
public class LinkMicModel {
    public String uid;
}
