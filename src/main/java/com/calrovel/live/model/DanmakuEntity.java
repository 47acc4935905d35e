package com.calrovel.live.model;

/** A paid danmaku, as its sender's JSON carries it to the room; it carries no fields yet. */
public class DanmakuEntity {
}
