/*
 * Starts the plugin. On enable it loads the config, registers the command executor and listeners,
 * and creates a Cosmonaut with the configured thrust for each online player who has none. It then
 * starts a repeating task. The static cosmonauts map, keyed by player name, is the state that the
 * command and listener code share. On each run the task samples each cosmonaut's velocity and
 * location. When the block below a player is not empty, it clears their flight protection and
 * drops their oldest flying flag.
 */
package vallazo;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class VallaZo extends JavaPlugin
{

	public FileManager fm;

	/**
	 * Static, so the same map is reached through VallaZo.cosmonauts from other classes.
	 */
	public static HashMap<String, Cosmonaut> cosmonauts = new HashMap<String, Cosmonaut>();
	public HashMap<String, Cosmonaut> getCosmonauts() {
		return cosmonauts;
	}

	public static int PID=-1;
	private static int PID2=-1;
	/**
	 * Seconds between timer runs; 0.5 becomes 0.5 * 20 = 10 server ticks in startTimer.
	 */
	private double ticks =0.5;

	@Override
	public void onEnable()
	{
		fm = new FileManager(this);
		fm.load();

		this.getCommand("vallazo").setExecutor(new GCCommand(this));
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		getServer().getPluginManager().registerEvents(new SonicBoostersListener(this), this);
		
		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			if(!cosmonauts.containsKey(p.getName()))
			{
				cosmonauts.put(p.getName(), new Cosmonaut(p.getName()));
				cosmonauts.get(p.getName()).setThrust(fm.getThrust());
			}
		}

		startTimer();

	}

	@Override
	public void onDisable()
	{
		getServer().getScheduler().cancelTask(VallaZo.PID);
		getServer().getScheduler().cancelTask(VallaZo.PID2);
	}

	public void reload()
	{
		// The old timer must be cancelled before startTimer runs again, otherwise two timers would
		// sample every player.
		onDisable();
		// Clearing drops every history, every speed set by command and every flight-protection
		// flag before the map is rebuilt.
		cosmonauts.clear();

		fm = new FileManager(this);
		fm.load();

		for(Player p : Bukkit.getServer().getOnlinePlayers())
		{
			if(!cosmonauts.containsKey(p.getName()))
			{
				cosmonauts.put(p.getName(), new Cosmonaut(p.getName()));
				cosmonauts.get(p.getName()).setThrust(fm.getThrust());
			}
		}

		startTimer();
	}
	
	
	public void startTimer() 
	{
		Runnable mainThread = new Runnable()
		{
                    @Override
			public void run()
			{
				Collection <? extends Player> onlinePlayers = Bukkit.getServer().getOnlinePlayers();
				//For each player
				for (Player p : onlinePlayers) 
				{
					if (cosmonauts.containsKey(p.getName()))  //If this is Cosmonaut          //These create the important records that determine what skills work.
					{
						Cosmonaut cos = cosmonauts.get(p.getName());
						cos.addV(p.getVelocity());
						cos.addL(p.getLocation());
						
						//Detects to see that they have landed. If they have, protected flight is terminated and a record is made that they have landed.
						Location pLoc = p.getLocation().add(new Vector(0,-1,0));
						Block b = pLoc.getBlock();
						if (! b.isEmpty()) //then you hit the ground.
						{
							if (cosmonauts.get(p.getName()).isFlightProtected())  //recording that the player is no longer flying before landing protects fall damage.
							{
								cosmonauts.get(p.getName()).setFlightProtected(false);
							}
							//tell record that they are no longer flying.
							cos.removeFlying(0);
							
						}
						
					}
				}
				
			}
		};
 
                long interval = (long) (ticks*20);
		// Runs on the main server thread after a 60-tick delay; the task id is kept in PID so
		// onDisable can cancel it.
		PID = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, mainThread, 60L, interval);
	}

	public double getTicks()
	{
		return ticks;
	}

}
