/*
 * Reacts to server events to drive per-player flight state held in the shared static
 * VallaZo.cosmonauts map, keyed by player name. Login creates a Cosmonaut entry, quit removes it,
 * and the other handlers read that entry. Launching a snowball records a true flying entry and
 * pushes the player, or their vehicle, along their look direction scaled by the Cosmonaut thrust.
 * Left-clicking with item id 332 flips the sign of that thrust. Fall damage is cancelled for
 * flight-protected players and otherwise recomputed from the config in plugin.fm. Kicks with
 * listed reasons, and damage to ridden vehicles and horses, are cancelled.
 */
package vallazo;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

class PlayerListener implements Listener {

    /**
     * Supplies the config object fm and the tick count used in the speed estimates below.
     */
    private VallaZo plugin;

    /**
     * Constructs a new instance of the PlayerListener class.
     * @param plugin The plugin instance
     */
    public PlayerListener(VallaZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onBLTP(PlayerCommandPreprocessEvent e) {
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onLogin(PlayerLoginEvent e) {
        // Each login replaces any entry already under that name, so no state carries over between
        // sessions; thrust is then seeded from config.
        VallaZo.cosmonauts.put(e.getPlayer().getName(), new Cosmonaut(e.getPlayer().getName()));
        VallaZo.cosmonauts.get(e.getPlayer().getName()).setThrust(plugin.fm.getThrust());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onQuit(PlayerQuitEvent e) {
        VallaZo.cosmonauts.remove(e.getPlayer().getName());
    }

    /** Cancel damage to vehicles that carry a player.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onVehicleDamage(VehicleDamageEvent e) {
        Vehicle v = e.getVehicle();
        // Only a player passenger cancels the damage; an empty vehicle or a non-player rider takes
        // damage as usual.
        if (v.getPassenger() != null) {
            if (v.getPassenger() instanceof Player) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Prevent players from breaking blocks while holding a snowball.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getPlayer().getItemInHand().getTypeId() == 332) {
            e.setCancelled(true);
        }
    }

    /**
     * HIGHEST runs this after lower-priority listeners, and ignoreCancelled skips kicks another
     * listener already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled=true)
    public void onPlayerKick(PlayerKickEvent e) {
        // Cancel kicks for moving too quickly, and flying kicks while the player is flying.
        if (e.getReason().equals("You moved too quickly :( (Hacking?)")) {
            e.setCancelled(true);
        }
        if (e.getReason().equalsIgnoreCase("Flying is not enabled on this server")) {
            // The kick is cancelled, and the player told so, only if at least one recorded flying entry is true.
            if (VallaZo.cosmonauts.get(e.getPlayer().getName()).getFlyingList().contains(true)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage("kick attempt aborted!");
            }
        }
    }

    /**
     * onHorseFallDamage
     * (Cancels fall damage for horses that carry a passenger.)
     * @param e EntityDamageEvent
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onHorseFallDamage(EntityDamageEvent e) {
        // UNKNOWN is accepted alongside HORSE; isEmpty is false only while the entity carries a
        // passenger, so riderless horses still take fall damage.
        if ((e.getEntityType() == EntityType.HORSE || e.getEntityType() == EntityType.UNKNOWN) && (e.getCause() == EntityDamageEvent.DamageCause.FALL) && (!e.getEntity().isEmpty())) {
            e.setCancelled(true);
            // Damage is zeroed as well as cancelled, so a later listener that uncancels the event
            // still deals none.
            e.setDamage(0);
        }
    }

    /**
     * onPlayerFallDamage
     * @param e EntityDamageEvent
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerFallDamageEvent(EntityDamageEvent e) {
        // With this switch off, fall damage is left untouched, including the flight-protection
        // cancel below.
        if (plugin.fm.isActivateFallDamage() == false) {
            return;
        }
        EntityDamageEvent.DamageCause type = e.getCause();
        if (type == EntityDamageEvent.DamageCause.FALL && (e.getEntity() instanceof Player)) {
            Player p = (Player) e.getEntity();
            // Flight protection is set when a sonic booster sign fires, and it skips all fall
            // damage.
            if (VallaZo.cosmonauts.get(p.getName()).isFlightProtected()) {
                e.setCancelled(true);
                e.setDamage(0);
                return;
            }
            if (plugin.fm.isActivateParkourMode()) {
                Cosmonaut cos = VallaZo.cosmonauts.get(p.getName());
                int lastY;
                int curY;
                int damage;
                lastY = cos.getLastSneakLoc().getBlockY();
                curY = p.getLocation().getBlockY();
                // Worked example: lastY 80, curY 70, minimum 3 and multiplier 2 give (80 - 70 - 3)
                // * 2 = 14; a drop within the minimum goes negative and is clamped to 0.
                damage = (int) ((lastY - curY - plugin.fm.getMinFallDist()) * plugin.fm.getDamageMultiplier());
                if (damage < 0) {
                    damage = 0;
                }
                e.setDamage(damage);
                return;
            } else {
                Cosmonaut cos = VallaZo.cosmonauts.get(p.getName());
                // With no flying records, the vanilla damage stands.
                if (cos.getFlyingList().isEmpty() == true) {
                    return;
                }
                // Damage scales with the fall speed and the steepness of the descent.
                if (cos.getFlyingList().contains(true) || plugin.fm.getglobalFallDamage() == true) {
                    double yVelocity, xVelocity, zVelocity, vHoriz, pitch;
                    double ticks = plugin.getTicks();
                    // Vertical speed is the Y drop from the stored location at index STORESIZE - 2
                    // to now, divided by 2 * ticks; it is positive while descending.
                    yVelocity = (cos.getL(cos.STORESIZE - 2).getY() - p.getLocation().getY()) / (2 * ticks);
                    xVelocity = Math.abs(VallaZo.cosmonauts.get(p.getName()).getL(cos.STORESIZE - 2).getX() - p.getLocation().getX()) / (2 * ticks);
                    zVelocity = Math.abs(VallaZo.cosmonauts.get(p.getName()).getL(cos.STORESIZE - 2).getZ() - p.getLocation().getZ()) / (2 * ticks);
                    vHoriz = Math.sqrt(Math.pow(xVelocity, 2) + Math.pow(zVelocity, 2));
                    // A straight drop gives a pitch near 90 and a shallow glide a pitch near 0;
                    // with no horizontal speed and a positive drop, the division yields infinity
                    // and the pitch is exactly 90.
                    pitch = Math.toDegrees(Math.atan(yVelocity / vHoriz));
                    int damage = (int) (yVelocity - plugin.fm.getMinFallDist());
                    int weight = plugin.fm.getDamageWeight();
                    // Worked example: damage 10, pitch 45 and weight 15 give 10 * 60 / 105, which
                    // truncates to 5; at pitch 90 the factor is 1, and a larger weight weakens the
                    // effect of pitch.
                    damage = (int) (damage * (pitch + weight) / (90 + weight));
                    // The compound assignment casts back to int, so a fractional multiplier
                    // truncates the product.
                    damage *= plugin.fm.getDamageMultiplier();
                    if (damage < 0) {
                        damage = 0;
                    }

                    if (!e.isCancelled()) {
                        e.setDamage(damage);
                    }
                }

            }
        }
    }

    /**
     * Handle snowball events
     * @param e The event
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerClickSnowball(PlayerInteractEvent e) {

        if (e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {

            if (e.getPlayer().getItemInHand().getTypeId() == 332) {
                Cosmonaut cos = VallaZo.cosmonauts.get(e.getPlayer().getName());
                // Negating thrust makes the next launch push opposite to the look direction; a
                // second click restores it.
                cos.multiplyThrust(-1);

                e.getPlayer().sendMessage(ChatColor.AQUA + "Polarity reversed!");
            }
        }

    }

    /**
     * When player throws snowball convert it to gravity engine
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerThrowSnoball(ProjectileLaunchEvent e) {
        if (plugin.fm.isActivateSnowballs() != true) {
            return;
        }
        if (e.getEntity().getShooter() instanceof Player) {
            Player p = (Player)e.getEntity().getShooter();
            if (e.getEntity() instanceof Snowball) {
                // With permissions on, ops and holders of either node pass, while everyone else
                // throws an ordinary snowball because the launch is not cancelled.
                if (plugin.fm.getUsePermissions() && (!p.isOp()) && (!p.hasPermission("VallaZo.SnowballEngine")) && (!p.hasPermission("VallaZo.*"))) {
                    return;
                }
                // This true entry is what later enables the speed-based fall damage and the
                // flying-kick cancel.
                VallaZo.cosmonauts.get(p.getName()).addFlying(true);
                // The yaw is shifted by 90 degrees and both angles negated so that x, y and z form
                // a unit look vector.
                double yaw = -Math.toRadians(p.getLocation().getYaw() + 90f);
                double pitch = -Math.toRadians(-p.getLocation().getPitch());
                double v = 0.5;
                double x = -v * Math.cos(yaw) * Math.cos(pitch);
                double y = Math.sin(pitch);
                double z = v * Math.sin(yaw) * Math.cos(pitch);
                if (y > 0.0D) {
                    v = .5;
                }
                // Scaling y by the same 0.5 as x and z turns the unit look vector into a
                // half-length step.
                y *= v;
                double curVX = p.getVelocity().getX();
                double curVY = p.getVelocity().getY();
                double curVZ = p.getVelocity().getZ();
                double thrust = VallaZo.cosmonauts.get(p.getName()).getThrust();
                // Thrust is added to the current velocity, so repeated throws build speed; a
                // thrust of 4 adds a vector of length 2.
                Vector velocity = new Vector(curVX + (x * thrust), curVY + (y * thrust), curVZ + (z * thrust));
                // Rescaling keeps the direction while capping the speed at 10.
                if (velocity.length() > 10) {
                    velocity.normalize().multiply(10);
                }

                // When the player is riding, the vehicle gets the push instead of the player.
                if (p.isInsideVehicle()) {
                    p.getVehicle().setVelocity(velocity);
                } else {
                    p.setVelocity(velocity);
                }
                if (plugin.fm.isInfiniteAmmo() == true) {
                    // Adds one item of id 332 to the inventory when infinite ammo is on.
                    p.getInventory().addItem(new ItemStack(332, 1));
                }
                // Cancelling the launch leaves only the push in effect, and resetting the fall
                // distance clears the height gathered before the push.
                e.setCancelled(true);
                p.setFallDistance(0);
            }
        }
    }
}
