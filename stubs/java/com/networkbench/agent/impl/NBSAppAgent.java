package com.networkbench.agent.impl;

/** Stand-in for the Tingyun (networkbench) performance agent: nothing is reported. */
public final class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String id) {
    }
}
