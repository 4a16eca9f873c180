// Stand-in for a Minecraft server's players, written for this project: reads one action a line from standard
// input, acts it out on the stand-in server in the current folder, and prints what came of it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        server.loadPlugins();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            console.act(line);
        }
        server.stop();
    }

    /** Acts out one line; a line that fails prints why. */
    public void act(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (w.length > 1 && w[1].startsWith("/")) {
                server.dispatch(server.getPlayer(w[0]), line.trim().substring(w[0].length()).trim());
                return;
            }
            switch (w[0]) {
                case "" -> { }
                case "join" -> server.print(server.join(w[1]).getName() + " joined at 0 0 0");
                case "quit" -> {
                    server.quit(server.getPlayer(w[1]));
                    server.print(w[1] + " left");
                }
                case "op" -> {
                    server.getPlayer(w[1]).setOp(true);
                    server.print(w[1] + " is op");
                }
                case "perm" -> {
                    server.getPlayer(w[1]).addPermission(w[2]);
                    server.print(w[1] + " has " + w[2]);
                }
                case "tp" -> {
                    Player p = server.getPlayer(w[1]);
                    Location at = p.getLocation();
                    float yaw = w.length > 6 ? Float.parseFloat(w[5]) : at.getYaw();
                    float pitch = w.length > 6 ? Float.parseFloat(w[6]) : at.getPitch();
                    p.teleport(new Location(server.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch));
                    server.print(status(p));
                }
                case "hold" -> {
                    Player p = server.getPlayer(w[1]);
                    p.getInventory().setItemInHand(new ItemStack(Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                    server.print(w[1] + " holds " + p.getItemInHand());
                }
                case "throw" -> throwSnowball(server.getPlayer(w[1]));
                case "click" -> report(new PlayerInteractEvent(server.getPlayer(w[1]), Action.LEFT_CLICK_AIR),
                        "the click was cancelled", w[1] + " clicked");
                case "block" -> placeBlock(line.trim().split(" +", 6));
                case "look" -> server.print(describe(block(w, 1)));
                case "break" -> {
                    Block b = block(w, 2);
                    if (report(new BlockBreakEvent(b, server.getPlayer(w[1])), "breaking was cancelled", "the block broke")) {
                        b.setTypeId(0);
                    }
                }
                case "sneak" -> {
                    Player p = server.getPlayer(w[1]);
                    server.getPluginManager().callEvent(new PlayerToggleSneakEvent(p));
                    server.print(status(p));
                }
                case "ride" -> {
                    Player p = server.getPlayer(w[1]);
                    new Vehicle(EntityType.valueOf(w[2].toUpperCase()), p.getLocation()).setPassenger(p);
                    server.print(status(p));
                }
                case "hit" -> report(new VehicleDamageEvent((Vehicle) server.getPlayer(w[1]).getVehicle()),
                        "the vehicle's damage was cancelled", "the vehicle took damage");
                case "fall" -> fall(server.getPlayer(w[1]), Double.parseDouble(w[2]));
                case "kick" -> {
                    Player p = server.getPlayer(w[1]);
                    if (report(new PlayerKickEvent(p, line.trim().split(" +", 3)[2]), "the kick was cancelled", w[1] + " was kicked")) {
                        server.quit(p);
                    }
                }
                case "tick" -> {
                    server.tick(Integer.parseInt(w[1]));
                    server.print(w[1] + " ticks passed");
                }
                case "status" -> server.print(status(server.getPlayer(w[1])));
                default -> server.print("unknown line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("cannot do '" + line.trim() + "': " + e);
        }
    }

    /** Calls the event and prints which way it went; true when it was not cancelled. */
    private boolean report(Event event, String cancelled, String done) {
        server.getPluginManager().callEvent(event);
        server.print(event.isCancelled() ? cancelled : done);
        return !event.isCancelled();
    }

    private void throwSnowball(Player p) {
        ItemStack hand = p.getItemInHand();
        if (hand.getTypeId() != 332) {
            server.print(p.getName() + " holds no snowball");
            return;
        }
        hand.setAmount(hand.getAmount() - 1);
        p.getInventory().setItemInHand(hand);
        report(new ProjectileLaunchEvent(new Snowball(p)), "the launch was cancelled", "the snowball flew");
    }

    private void fall(Player p, double damage) {
        Entity hurt = p.isInsideVehicle() ? p.getVehicle() : p;
        EntityDamageEvent event = new EntityDamageEvent(hurt, EntityDamageEvent.DamageCause.FALL, damage);
        if (report(event, "the fall damage was cancelled", hurt.getType() + " fell")) {
            server.print(hurt.getType() + " took " + event.getDamage() + " damage");
        }
    }

    private void placeBlock(String[] w) {
        Block b = block(w, 1);
        b.setTypeId(Integer.parseInt(w[4]));
        if (w.length > 5 && b.getState() instanceof Sign sign) {
            String[] lines = w[5].split("\\|", -1);
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, i < lines.length ? lines[i] : "");
            }
            sign.update();
        }
        server.print(describe(b));
    }

    private Block block(String[] w, int first) {
        return server.getWorld().getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]),
                Integer.parseInt(w[first + 2]));
    }

    private static String describe(Block b) {
        return "block " + b.getTypeId() + (b.getState() instanceof Sign sign ? " " + Arrays.toString(sign.getLines()) : "");
    }

    private static String status(Player p) {
        Location at = p.getLocation();
        Entity vehicle = p.getVehicle();
        return p.getName() + ": at " + round(at.getX()) + " " + round(at.getY()) + " " + round(at.getZ())
                + ", yaw " + at.getYaw() + " pitch " + at.getPitch() + ", velocity " + vector(p.getVelocity())
                + ", gravity " + (p.hasGravity() ? "on" : "off") + ", fall distance " + p.getFallDistance()
                + ", hand " + p.getItemInHand() + ", inventory " + p.getInventory()
                + ", vehicle " + (vehicle == null ? "none" : vehicle.getType() + " with velocity " + vector(vehicle.getVelocity()));
    }

    private static String vector(Vector v) {
        return round(v.getX()) + " " + round(v.getY()) + " " + round(v.getZ());
    }

    private static double round(double d) {
        return Math.round(d * 1000) / 1000.0;
    }
}
