package com.calrovel.live.model.linkmic;

/** A user's request to link mics with the host (the host's side reads it; a viewer's room ignores it). */
public class LinkMicRequestModel {
}
