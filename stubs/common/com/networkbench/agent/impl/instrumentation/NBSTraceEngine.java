// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: tracing start is only recorded in the log.
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;

public class NBSTraceEngine {
    public static void startTracing(String name) {
        Log.v("NBS", "trace " + name);
    }

    public static void startTracingInFragment(String name) {
        Log.v("NBS", "trace " + name);
    }
}
