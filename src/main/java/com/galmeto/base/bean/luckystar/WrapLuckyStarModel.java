package com.galmeto.base.bean.luckystar;

/** The lucky-star game of a room, as its notice wraps it. */
public class WrapLuckyStarModel {
}
