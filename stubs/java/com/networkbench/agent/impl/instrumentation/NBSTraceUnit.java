package com.networkbench.agent.impl.instrumentation;

/** Stand-in for the Tingyun (networkbench) performance agent: a trace. */
public class NBSTraceUnit {
}
