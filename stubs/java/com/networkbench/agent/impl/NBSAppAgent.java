// Stand-in for the Tingyun/NetworkBench APM agent (an outside service): the start-up builder and settings; nothing is measured or sent.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withOnlyMainProcEnabled(boolean enabled) {
        return this;
    }

    public NBSAppAgent enableLogging(boolean enabled) {
        return this;
    }

    /** There is no agent to start. */
    public void startInApplication(Context context) {
    }

    public static void setLogging(int level) {
    }

    public static void setUserIdentifier(String id) {
    }
}
