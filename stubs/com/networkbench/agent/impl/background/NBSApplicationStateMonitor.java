/*
 * Both calls are empty here, while the library records activity starts and stops.
 */
package com.networkbench.agent.impl.background;

/**
 * Stand-in for the Tingyun/NetworkBench app state monitor: calls run, nothing is recorded.
 */
public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
    }

    public void activityStopped(String name) {
    }
}
