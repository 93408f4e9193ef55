package com.meldelin;

import server.StubServer;

/**
 * Starts the server stand-in once, on a free loopback port, and points the app at it
 * (the system property that Api.initBaseUrls reads). Call it before the app is created.
 */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer(0);
            server.start();
            System.setProperty("meldelin.server", server.getBaseUrl());
        }
        return server;
    }
}
