package com.galmeto.base.bean;

/**
 * A lucky-star reward result pushed to the room; the lucky-star page reads it as JSON. It carries
 * no fields the app reads yet.
 */
public class RewardWinModel {
}
