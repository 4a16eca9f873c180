/*
 * Loads config.yml from the plugin's data folder into fields, first copying the default file
 * bundled in the jar when none exists. Each setting is read with a typed getter. A missing key
 * gets its default written into the in-memory configuration and used. load never saves, so the
 * file on disk keeps whatever keys it had. VallaZo builds a new instance and calls load on enable
 * and on every reload. The fields are then read through getters, which are package-private for
 * damage weight, minimum fall distance and permissions.
 */
package vallazo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager
{
	private FileConfiguration config;
	private File file;
	private VallaZo plugin;

	private int damageWeight;
	private boolean activateFallDamage;
	private boolean activateParkourMode;
	private boolean globalFallDamage;
	/**
	 * Static and never read from the config, so its value is shared by every instance and survives
	 * reloads; Cosmonaut divides 2 by it to size its histories.
	 */
	public static double frequency = 0.5;
	private double damageMultiplier;

	private boolean activateSnowballs;
	private double  thrust;
	private boolean infiniteAmmo;
	
	private boolean activateSonicBoosters;
	private int sonicBoostersRange;
	
	private boolean activateMagField;
	private double magFieldCharge;
	private int magYValue;
	private long magRefresh;
	
	private double minFallDist;
	private boolean usePermissions;

	public FileManager(VallaZo p)
	{
		plugin = p;
	}

	public void load()
	{
		String filename = "config.yml";
		// The data folder is found by looking this plugin up by name through the plugin manager.
		file = new File(Bukkit.getServer().getPluginManager().getPlugin(plugin.getName()).getDataFolder(), filename);
		if(file.exists())
		{
			config = YamlConfiguration.loadConfiguration(file);
		}
		else
		{
			try
			{
				//copy the config from the jar
				Bukkit.getServer().getPluginManager().getPlugin(plugin.getName()).getDataFolder().mkdir();
				// The leading slash looks the resource up from the jar root; any failure in the
				// copy, including a missing resource, is only printed and loading continues.
				InputStream defaultConfig = FileManager.class.getResourceAsStream("/" + filename);
				copyFile(defaultConfig, file);
			}
			catch(Exception e)
			{
				System.out.println("Could not copy the default config.yml: " + e);
			}
		}
		// Both branches end up loading the file from here, so a freshly copied default is read
		// back; if nothing was copied, every key below falls back to its default.
		file = new File(plugin.getDataFolder(), filename);
		config = YamlConfiguration.loadConfiguration(file);

		// Check config for missing values
		if(! config.contains("UsePermissions"))
		{
			// config.set changes only the loaded configuration in memory, so a key missing from
			// the file is defaulted again on every load.
			config.set("UsePermissions", false);
			usePermissions = false;
		}
		else
		{
			usePermissions = config.getBoolean("UsePermissions");
		}
		
		if(! config.contains("FallDamage.activate"))
		{
			config.set("FallDamage.activate", true);
			activateFallDamage = true;
		}
		else
		{
			activateFallDamage = config.getBoolean("FallDamage.activate");
		}
		
		if(! config.contains("FallDamage.damageweight"))
		{
			config.set("FallDamage.damageweight", 90);
			damageWeight = 90;
		}
		else
		{
			damageWeight = config.getInt("FallDamage.damageweight");
		}
		
		if(! config.contains("FallDamage.damagemultiplier"))
		{
			// The default is stored as the integer 1, but an existing value is read back with
			// getDouble, so a fractional multiplier such as 1.5 in the file is kept.
			config.set("FallDamage.damagemultiplier", 1);
			damageMultiplier = 1;
		}
		else
		{
			damageMultiplier = config.getDouble("FallDamage.damagemultiplier");
		}
		
		if(! config.contains("FallDamage.parkourmode"))
		{
			config.set("FallDamage.parkourmode", false);
			activateParkourMode = false;
		}
		else
		{
			activateParkourMode = config.getBoolean("FallDamage.parkourmode");
		}
		
		if(! config.contains("FallDamage.minimumfalldistance"))
		{
			config.set("FallDamage.minimumfalldistance", 3);
			minFallDist = 3;
		}
		else
		{
			minFallDist = config.getDouble("FallDamage.minimumfalldistance");
		}
		
		if(! config.contains("FallDamage.global"))
		{
			config.set("FallDamage.global", false);
			globalFallDamage = false;
		}
		else
		{
			globalFallDamage = config.getBoolean("FallDamage.global");
		}
		
		if(! config.contains("SonicBoosters.activate"))
		{
			config.set("SonicBoosters.activate", true);
			activateSonicBoosters = true;
		}
		else
		{
			activateSonicBoosters = config.getBoolean("SonicBoosters.activate");
		}
		
		if(! config.contains("SonicBoosters.range"))
		{
			config.set("SonicBoosters.range", 2);
			sonicBoostersRange = 2;
		}
		else
		{
			sonicBoostersRange = config.getInt("SonicBoosters.range");
		}
		
		if(! config.contains("SnowballEngine.activate"))
		{
			config.set("SnowballEngine.activate", true);
			activateSnowballs = true;
		}
		else
		{
			activateSnowballs = config.getBoolean("SnowballEngine.activate");
		}
		
		if(! config.contains("SnowballEngine.thrustmultiplier"))
		{
			config.set("SnowballEngine.thrustmultiplier", 1);
			thrust = 1;
		}
		else
		{
			thrust = config.getDouble("SnowballEngine.thrustmultiplier");
		}
		
		if(! config.contains("SnowballEngine.freerefills"))
		{
			config.set("SnowballEngine.freerefills", true);
			infiniteAmmo = true;
		}
		else
		{
			infiniteAmmo = config.getBoolean("SnowballEngine.freerefills");
		}
		
		if(! config.contains("MagneticField.activate"))
		{
			config.set("MagneticField.activate", false);
			activateMagField = false;
		}
		else
		{
			activateMagField = config.getBoolean("MagneticField.activate");
		}
		
		if(! config.contains("MagneticField.refreshrate"))
		{
			config.set("MagneticField.refreshrate", 1);
			magRefresh = 1;
		}
		else
		{
			// Read as a long, so the refresh rate is a whole number.
			magRefresh = config.getLong("MagneticField.refreshrate");
		}
		
		if(! config.contains("MagneticField.charge"))
		{
			config.set("MagneticField.charge", 5);
			magFieldCharge = 5;
		}
		else
		{
			magFieldCharge = config.getDouble("MagneticField.charge");
		}
		
		if(! config.contains("MagneticField.yvalue"))
		{
			config.set("MagneticField.yvalue", 0);
			magYValue = 0;
		}
		else
		{
			magYValue = config.getInt("MagneticField.yvalue");
		}
		
	}


	/**
	 * Copies 1024 bytes at a time until read returns -1, writing only the i bytes actually read on
	 * each pass; the finally block closes both streams whether or not the copy succeeds, so
	 * callers must not reuse the input stream.
	 */
	private static void copyFile(InputStream in, File out) throws Exception
	{
		FileOutputStream fos = new FileOutputStream(out);
		try
		{
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = in.read(buf)) != -1)
			{
				fos.write(buf, 0, i);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
			if (fos != null)
			{
				fos.close();
			}
		}
	}

	public boolean isActivateMagField() {
		return activateMagField;
	}

	public void setActivateMagField(boolean ActivateMagField) {
		this.activateMagField = ActivateMagField;
	}

	public double getMagFieldCharge() {
		return magFieldCharge;
	}

	public void setMagFieldCharge(double magFieldCharge) {
		this.magFieldCharge = magFieldCharge;
	}

	public long getMagRefresh() {
		return magRefresh;
	}

	public void setMagRefresh(long magRefresh) {
		this.magRefresh = magRefresh;
	}

	public int getMagYValue() {
		return magYValue;
	}

	public void setMagYValue(int magYValue) {
		this.magYValue = magYValue;
	}

	public boolean isActivateSnowballs() {
		return activateSnowballs;
	}

	public void setActivateSnowballs(boolean activateSnowballs) {
		this.activateSnowballs = activateSnowballs;
	}

	public boolean isInfiniteAmmo() {
		return infiniteAmmo;
	}

	public void setInfiniteAmmo(boolean infiniteAmmo) {
		this.infiniteAmmo = infiniteAmmo;
	}

	public double getThrust() {
		return thrust;
	}

	public void setThrust(double thrust) {
		this.thrust = thrust;
	}

	public boolean isActivateParkourMode()
	{
		return activateParkourMode;
	}

	public void setActivateParkourMode(boolean activateParkourMode)
	{
		this.activateParkourMode = activateParkourMode;
	}

	int getDamageWeight() {
		return damageWeight;
	}

	public void setDamageMultiplier(double multi)
	{
		this.damageMultiplier = multi;
	}

	public double getDamageMultiplier()
	{
		return damageMultiplier;
	}


	public boolean isActivateFallDamage()
	{
		return activateFallDamage;
	}

	public void setActivateFallDamage(boolean activateFallDamage)
	{
		this.activateFallDamage = activateFallDamage;
	}

	public double getFrequency() {
		return frequency;
	}

	/**
	 * Writes the static field, so the change reaches all instances and only affects Cosmonauts
	 * constructed afterwards.
	 */
	public void setFrequency(double d) {
		frequency = d;
	}

	public boolean getglobalFallDamage()
	{
		return globalFallDamage;
	}

	public void setglobalFallDamage(boolean b)
	{
		this.globalFallDamage = b;
	}

	public boolean isActivateSonicBoosters() {
		return activateSonicBoosters;
	}

	public void setActivateSonicBoosters(boolean activateSonicBoosters) {
		this.activateSonicBoosters = activateSonicBoosters;
	}

	public int getSonicBoostersRange() {
		return sonicBoostersRange;
	}

	public void setSonicBoostersRange(int sonicBoostersRange) {
		this.sonicBoostersRange = sonicBoostersRange;
	}

	double getMinFallDist() {
		return minFallDist;
	}

	boolean getUsePermissions() {
		return usePermissions;
	}
}
