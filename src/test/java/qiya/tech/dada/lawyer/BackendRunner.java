package qiya.tech.dada.lawyer;

import backend.BackendServer;

/** Starts the backend stand-in once per test JVM and points utils.Constants at it (before Constants loads). */
public final class BackendRunner {
    private BackendRunner() {
    }

    public static synchronized void ensureStarted() {
        if (System.getProperty("lawyer.api") == null) {
            int port = BackendServer.start(0);
            System.setProperty("lawyer.api", "http://127.0.0.1:" + port + "/");
        }
    }
}
