// Stand-in for the Tingyun/NetworkBench APM agent (an outside service): URL connections its plugin rerouted, passed straight on.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
