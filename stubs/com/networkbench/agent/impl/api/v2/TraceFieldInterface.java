package com.networkbench.agent.impl.api.v2;

/**
 * Stand-in for the Tingyun/NetworkBench marker interface; it declares nothing here.
 */
public interface TraceFieldInterface {
}
