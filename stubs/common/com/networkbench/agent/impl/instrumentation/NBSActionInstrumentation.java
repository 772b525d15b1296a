// Stand-in for the Tingyun (NetworkBench) APM agent, which is not served: user actions are not recorded.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onKeyDownAction(int keyCode, String name) {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
