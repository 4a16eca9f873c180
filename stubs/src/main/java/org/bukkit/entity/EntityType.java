// Stand-in for the Bukkit API, written for this project: the kinds of entity that the stand-in server makes.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, HORSE, MINECART, SNOWBALL, UNKNOWN
}
