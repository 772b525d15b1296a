// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: one traced span's record.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
