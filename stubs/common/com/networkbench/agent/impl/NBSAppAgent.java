// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: the user identifier is only kept.
package com.networkbench.agent.impl;

public class NBSAppAgent {
    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
