// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: counts the started activities,
// as the agent does to tell foreground from background.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();
    private int started;

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String name) {
        started++;
    }

    public void activityStopped(String name) {
        started--;
    }
}
