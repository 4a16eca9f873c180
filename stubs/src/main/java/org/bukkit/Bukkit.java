// Stand-in for the Bukkit API, written for this project: the static handle on the running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any earlier server; Bukkit's setServer refuses to set a second one.
     */
    static void setServer(Server running) {
        server = running;
    }
}
