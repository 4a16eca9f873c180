// Stand-in for the Bukkit API, written for this project: whoever sends a command.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String node);
}
