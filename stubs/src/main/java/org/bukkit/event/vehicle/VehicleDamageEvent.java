// Stand-in for the Bukkit API, written for this project: a vehicle is about to take damage.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

public class VehicleDamageEvent extends Event {
    /**
     * There is no attacker or damage, unlike in Bukkit's event.
     */
    private final Vehicle vehicle;

    public VehicleDamageEvent(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
