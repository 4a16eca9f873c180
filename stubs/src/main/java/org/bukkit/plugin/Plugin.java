// Stand-in for the Bukkit API, written for this project: a plug-in as the server knows it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();

    void onEnable();

    void onDisable();
}
