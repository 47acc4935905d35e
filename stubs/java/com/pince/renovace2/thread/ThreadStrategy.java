package com.pince.renovace2.thread;

/** Stand-in for the pince network library: the thread a call's result is delivered on. */
public enum ThreadStrategy {
    MAIN
}
