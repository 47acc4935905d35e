package com.pince.lifcycleliveav.pullPalyer;

/** Part of the live library stand-in: the player a controller is attached to. */
public interface ILivePlayer {
}
