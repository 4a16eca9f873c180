package vallazo;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.util.Vector;

public class SonicBoostersListener implements Listener {

    VallaZo plugin;

    SonicBoostersListener(VallaZo plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerSneakEvent(PlayerToggleSneakEvent e) {

        // The location is recorded on both press and release, even when boosters are off. Parkour
        // fall damage is measured from it.
        if (plugin.fm.isActivateParkourMode()) {
            Cosmonaut cos = VallaZo.cosmonauts.get(e.getPlayer().getName());
            cos.setLastSneakLoc(e.getPlayer().getLocation());
        }

        // If sonic boosters aren't activated, return immediately.
        if (plugin.fm.isActivateSonicBoosters() == false) {
            return;
        } else {
            // Check boost range setting. If it's out of bounds, set it to 2.
            int range = plugin.fm.getSonicBoostersRange();
            // Ranges from 0 to 40 are accepted. A range of 0 scans no blocks.
            if (range < 0 || range > 40) {
                range = 2;
            }

            Player p = e.getPlayer();

            // If permissions are activated, check for either usage permission. If not found, return immediately.
            // Otherwise, continue like normal.
            if (plugin.fm.getUsePermissions()) {
                if (!p.isOp() && !p.hasPermission("VallaZo.SonicBoosters") && !p.hasPermission("VallaZo.*")) {
                    return;
                }
            }

            int locX = p.getLocation().getBlockX();
            int locY = p.getLocation().getBlockY();
            int locZ = p.getLocation().getBlockZ();
            // Offsets run from -range to range - 1. Range 2 scans a 4x4x4 cube of 64 blocks, and
            // range 40 scans 512,000 blocks on every sneak toggle.
            for (int x = -range; x < range; x++) {
                for (int y = -range; y < range; y++) {
                    for (int z = -range; z < range; z++) {

                        // Check wall sign, sign post and sign item IDs
                        Location loc = new Location(p.getWorld(), locX + x, locY + y, locZ + z);
                        if (loc.getBlock().getTypeId() == 68 || loc.getBlock().getTypeId() == 63 || loc.getBlock().getTypeId() == 323) {
                            Block b = loc.getBlock();

                            // Make sure the blocktype is a sign instance
                            if (b.getState() instanceof Sign) {
                                Sign s = (Sign) b.getState();
                                String[] line = s.getLines();
                                // Traverse the lines of the sign to see if it is what we're looking for
                                for (int i = 0; i < line.length - 1; i++) {
                                    // The line after the "[Vector]" tag holds the vector
                                    if (line[i].equalsIgnoreCase("[Vector]")) {
                                        // A tag on the sign's last line has no following line and
                                        // is never matched.
                                        Vector v = parseVector(s, line[i + 1]);
                                        // Protection is set even when the vector parses to zero.
                                        VallaZo.cosmonauts.get(p.getName()).setFlightProtected(true);
                                        // The sign's vector is added to the current velocity
                                        // rather than replacing it.
                                        p.setVelocity(p.getVelocity().add(v));
                                        // Only the first matching sign acts. Scan order starts
                                        // from the most negative corner.
                                        return;

                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The expected form is "<x,y,z>". For example, "<0, 1.5, 0>" gives (0, 1.5, 0), since
     * parseDouble trims the spaces. Components past the third are ignored, and any other form
     * yields a zero vector.
     */
    private Vector parseVector(Sign s, String string) {
        // Check that vector is formatted properly
        if (!string.isEmpty() && string.charAt(0) == '<' && string.charAt(string.length() - 1) == '>') {
            // Strip brackets
            String temp = "";
            for (int j = 1; j < string.length() - 1; j++) {
                temp += string.charAt(j);
            }
            String[] vData = temp.split(",");
            temp = null;
            if (vData.length < 3) {
                return new Vector(0, 0, 0);
            }
            try {

                double x = Double.parseDouble(vData[0]);
                double y = Double.parseDouble(vData[1]);
                double z = Double.parseDouble(vData[2]);
                return new Vector(x, y, z);

            } catch (NumberFormatException ex) {
                // This overwrites the sign's second and third lines, so the vector line after a
                // tag on the first line no longer parses on the next sneak.
                s.setLine(1, "not a proper");
                s.setLine(2, "vector sign.");
                s.update();
                System.out.println("Bad sign, using a default vector instead.");
                return new Vector(0, 0, 0);

            }
        } else {
            return new Vector(0, 0, 0);
        }
    }
}
