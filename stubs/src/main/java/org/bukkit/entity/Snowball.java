// Stand-in for the Bukkit API, written for this project: a thrown snowball.
package org.bukkit.entity;

public class Snowball extends Projectile {

    public Snowball(Entity shooter) {
        super(EntityType.SNOWBALL, shooter);
    }
}
