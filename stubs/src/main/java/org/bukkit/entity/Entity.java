// Stand-in for the Bukkit API, written for this project: a thing in the world, with its place, velocity and rider.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity passenger;
    private Entity vehicle;
    private float fallDistance;
    private boolean gravity = true;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location to) {
        fallDistance += Math.max(0, location.getY() - to.getY());
        location = to.clone();
    }

    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public void setVelocity(Vector v) {
        velocity = new Vector(v.getX(), v.getY(), v.getZ());
    }

    public Entity getPassenger() {
        return passenger;
    }

    /**
     * Keeps any earlier passenger's link to this vehicle; Bukkit's setPassenger ejects the old
     * passenger first and returns whether it worked.
     */
    public void setPassenger(Entity rider) {
        passenger = rider;
        rider.vehicle = this;
    }

    public boolean isEmpty() {
        return passenger == null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }
}
