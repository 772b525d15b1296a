// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: marks a class the agent would instrument.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
