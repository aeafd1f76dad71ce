// Stand-in for the Tingyun/NetworkBench APM agent (an outside service): OkHttp client builders its plugin rerouted, made plainly.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
