// Stand-in for the Bukkit API, written for this project: what a player's click did.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
