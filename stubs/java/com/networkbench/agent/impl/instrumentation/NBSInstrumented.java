package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for the Tingyun (networkbench) performance agent: marks an instrumented class. */
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
