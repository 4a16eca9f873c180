/*
 * Runs the plugin's command, which VallaZo registers under the name vallazo, and chooses a branch
 * by argument count. With no arguments it prints usage. One argument turns the sending player's
 * gravity on or off, or reloads, or shows about, wiki or help text. Two arguments set the sender's
 * speed. Unrecognised input reprints usage by calling onCommand again with an empty array. Every
 * path returns true.
 */
package vallazo;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GCCommand implements CommandExecutor
{
	
	private VallaZo plugin;
	
	public GCCommand(VallaZo plugin)
	{
		this.plugin = plugin;
	}
	
        @Override
	public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) 
	{
		// Null for a non-player sender such as the console, so on and off are silently ignored
		// there.
		Player p = cs instanceof Player ? (Player)cs : null;
		if(args.length==0)
		{
			cs.sendMessage("§b=========== VallaZo ===========");
			cs.sendMessage("§b/gc help [#]                          ");
			cs.sendMessage("§b/gc wiki                              ");
			cs.sendMessage("§b/gc about                             ");
			cs.sendMessage("§b/gc reload                            ");
			cs.sendMessage("§e/gc speed <#>");
			cs.sendMessage("§e/gc on/off");
			cs.sendMessage("§b======================================");
		}
		else if(args.length==1)
		{
			if(args[0].equalsIgnoreCase("on") && p != null)
			{
				p.setGravity(true);
			}
			else if(args[0].equalsIgnoreCase("off") && p != null)
			{
				p.setGravity(false);
			}
			else if(args[0].equalsIgnoreCase("reload"))
			{
				cs.sendMessage("§ereloading...");
				// Reload rebuilds every Cosmonaut, so speeds set with this command go back to the
				// configured thrust.
				plugin.reload();
				cs.sendMessage("§adone.");
			}
                        else if(args[0].equalsIgnoreCase("about"))
			{
                            cs.sendMessage("§b========== VallaZo ==========");
                            cs.sendMessage("§eVallaZo is currently being developed by DevAuthor with the help of many beta testers who gave excellent advice. The original purpose was to modify gravity. As part of the experiment, snowballs became involved as an alternative to PlayerMoveEvents. Currently, the author DevAuthor is still developing and looking to improve the plugin to better match the reality of the quantum world. §bThis plugin is sponsored by ExampleSponsor.");
                            cs.sendMessage("§b============== About ===============");
			}
			else if(args[0].equalsIgnoreCase("wiki"))
			{
				cs.sendMessage("§b========== VallaZo ==========");
				cs.sendMessage("§e http://dev.bukkit.org/server-mods/vallazo/");
				cs.sendMessage("§b============== wiki ================");
			}
			else if(args[0].equalsIgnoreCase("help"))
			{
				// Any page number is ignored: "help" alone reprints the same usage, and "help 2"
				// has two arguments and reaches the usage fallback at the end.
				this.onCommand(cs, cmnd, label, new String[0]);
			}
		}
		else if(args.length==2)
		{
			// Only senders with an entry in the cosmonauts map can set speed, and "s" is accepted
			// as an alias.
			if((args[0].equalsIgnoreCase("speed") || args[0].equalsIgnoreCase("s")) && VallaZo.cosmonauts.containsKey(cs.getName()))
			{
				if (plugin.fm.getUsePermissions())
				{
					// Operators pass, as do holders of either the specific node or the wildcard
					// node.
					if (! p.isOp() && !p.hasPermission("VallaZo.setThrust") && !p.hasPermission("VallaZo.*"))
					{
						cs.sendMessage("§cYou do not have the \"VallaZo.setThrust\" node to do that.");

						return true;
					}
				}

				try
				{
					double speed = Double.parseDouble(args[1]);
					// A magnitude over 10 is rejected and the current thrust is left unchanged.
					if (Math.abs(speed) > 10)
					{
						speed = 0;
						cs.sendMessage("§cThe maximum value you can set with the in game command is 10. Operation aborted.");
						return true;
					}
					else
					{
						Cosmonaut cosmo = VallaZo.cosmonauts.get(cs.getName());
						double thrust = cosmo.getThrust();
						// Keeps the sign of the current thrust and replaces its size: thrust -3
						// with speed 2 gives -2, and thrust 4 with speed -5 gives -5; a thrust of
						// 0 counts as positive.
						thrust = thrust < 0 ? -1 : 1;
						thrust *= speed;

						VallaZo.cosmonauts.get(cs.getName()).setThrust(thrust);

						cs.sendMessage("§cspeed set to " + args[1]);
						return true;
					}
				}
				catch(NumberFormatException nError)
				{
					// A speed that is not a number prints usage instead of an error.
					this.onCommand(cs, cmnd, label, new String[0]);
					return true;
				}
			}
			else
			{
				this.onCommand(cs, cmnd, label, new String[0]);
			}
		}
		
		return true;
	}
}
