package com.galmeto.imengine;

/** Settings of the IM SDK that ImEngine.init is given; the defaults serve (the relay is found at the API host). */
public class SdkConfig {
}
