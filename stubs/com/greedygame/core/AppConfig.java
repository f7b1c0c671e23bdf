// Stand-in for the Greedy SDK's publisher configuration: the app id and the request timeout in
// seconds (0 for none).
package com.greedygame.core;

public final class AppConfig {
    private final String appId;
    private final int requestTimeout;

    public AppConfig(String appId, int requestTimeout) {
        this.appId = appId;
        this.requestTimeout = requestTimeout;
    }

    public String appId() {
        return appId;
    }

    public int requestTimeout() {
        return requestTimeout;
    }
}
