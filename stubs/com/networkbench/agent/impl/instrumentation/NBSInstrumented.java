package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the Tingyun/NetworkBench marker annotation; it marks nothing here.
 */
public @interface NBSInstrumented {
}
