/*
 * On every sneak toggle, both when sneaking starts and when it stops, it looks for a nearby boost
 * sign if sonic boosters are enabled and the permission check passes. It searches a cube of blocks
 * around the player for a sign with a line reading [Vector]. It parses the following line into a
 * vector, adds it to the player's velocity and marks their Cosmonaut as flight-protected. Only the
 * first matching sign is used.
 */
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

public class ItemSignListener implements Listener
{
    VallaZo plugin;
    
    ItemSignListener(VallaZo plugin)
    {
        this.plugin = plugin;
    }
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerSneakEvent(PlayerToggleSneakEvent e)
	{
		if (plugin.fm.isActivateSonicBoosters())
		{
			int range = plugin.fm.getSonicBoostersRange();
			// A range below 0 or above 40 is replaced by 2.
			if (range < 0 || range > 40)
				range = 2;
			Player p = e.getPlayer();

			if (plugin.fm.getUsePermissions())
			{
				if (!p.isOp() && !p.hasPermission("VallaZo.SonicBoosters") && ! p.hasPermission("VallaZo.*"))
				{
					return;
				}
			}

			int locX = p.getLocation().getBlockX();
			int locY = p.getLocation().getBlockY();
			int locZ = p.getLocation().getBlockZ();
			// Offsets run from -range up to range-1, so range 2 scans offsets -2 to 1 on each
			// axis, a 4 x 4 x 4 cube of 64 blocks.
			for (int x = -range; x < range; x++) {
				for (int y = -range; y < range; y++) {
					for (int z = -range; z < range; z++) {
						Location loc = new Location(p.getWorld(), locX + x, locY + y, locZ + z);
						// The block type ids are compared before getState is called, and the Sign
						// instanceof check below guards the cast.
						if (loc.getBlock().getTypeId() == 68 || loc.getBlock().getTypeId() == 63 || loc.getBlock().getTypeId() == 323)
						{
							Block b = loc.getBlock();
							if (b.getState() instanceof Sign)
							{
								Sign s = (Sign) b.getState();
								String[] line = s.getLines();
								// Stops one line early because the vector text must be on the line
								// after [Vector], so [Vector] on the last line never matches.
								for (int i = 0; i < line.length - 1; i++) {
									if (line[i].equalsIgnoreCase("[Vector]")) {

										Vector v = parseVector(s, line[i + 1]);  //gives vector for this sign.

										//now we need to set the flight protection.
										//set the players flightprotection
										VallaZo.cosmonauts.get(p.getName()).setFlightProtected(true);
										// The vector is added to the current velocity rather than
										// replacing it: (0, -0.5, 0) plus <0,2,0> gives (0, 1.5,
										// 0).
										p.setVelocity((p.getVelocity().add(v)));

										return ;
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
	 * Expects text such as <0,1.5,0>: the angle brackets are stripped, the rest is split on commas
	 * and the first three parts are parsed, so extra parts are ignored. Text without brackets, or
	 * with fewer than three parts, yields a zero vector and leaves the sign as it is.
	 */
	private Vector parseVector(Sign s, String text)//returns a zero vector if bad sign.
	{
		if (!text.isEmpty() && text.charAt(0) == '<' && text.charAt(text.length()-1) == '>')
		{
			String temp = "";
			for (int j = 1; j<text.length()-1; j++)
			{
				temp += text.charAt(j);
			}
			String[] vData = temp.split(",");
			temp = null;
			if (vData.length < 3)
			{
				return new Vector(0, 0, 0);
			}
			try
			{

				double x = Double.parseDouble(vData[0]);
				double y = Double.parseDouble(vData[1]);
				double z = Double.parseDouble(vData[2]);
				
				return new Vector(x, y, z);
			}
			catch(NumberFormatException n)
			{
				// setLine counts from 0, so this overwrites the sign's second and third lines;
				// once the vector text is replaced, that sign yields a zero vector from then on.
				s.setLine(1, "not a proper");
				s.setLine(2, "vector sign.");
				s.update();
				System.out.println("Bad sign, using a default vector instead.");
				return new Vector(0, 0, 0);
			}
		}
		return new Vector(0, 0, 0);
	}
	
	
	
}
