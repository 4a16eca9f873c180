// Stand-in for the Bukkit API, written for this project: an entity that a player rides (a horse or a minecart).
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {

    public Vehicle(EntityType type, Location location) {
        super(type, location);
    }
}
