// Stand-in for the Bukkit API, written for this project: chat colours as their § codes.
package org.bukkit;

public enum ChatColor {
    /**
     * Only AQUA exists here; Bukkit's ChatColor has every colour and format.
     */
    AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
