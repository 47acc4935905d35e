package com.pince.lifcycleliveav.em;

/** Part of the live library stand-in: the player's latency mode (QuicknessMODEL: lowest delay). */
public enum PlayAutoAdjust {
    QuicknessMODEL
}
