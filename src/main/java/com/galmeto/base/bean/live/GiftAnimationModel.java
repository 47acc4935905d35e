package com.galmeto.base.bean.live;

/** A gift sent in a room, as its sender's JSON carries it to the others; it carries no fields yet. */
public class GiftAnimationModel {
}
