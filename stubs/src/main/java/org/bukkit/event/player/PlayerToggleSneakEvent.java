// Stand-in for the Bukkit API, written for this project: a player starts or stops sneaking.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This lacks Bukkit's isSneaking().
 */
public class PlayerToggleSneakEvent extends PlayerEvent {

    public PlayerToggleSneakEvent(Player player) {
        super(player);
    }
}
