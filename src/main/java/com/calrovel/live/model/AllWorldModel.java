package com.calrovel.live.model;

/** A notice the server shows in every room (a paid broadcast); it carries no fields yet. */
public class AllWorldModel {
}
