/*
 * Keeps one player's movement state, which the repeating task in VallaZo fills with samples. It
 * holds rolling histories of velocities, locations, flying flags and timestamps. Each history is
 * trimmed to STORESIZE entries by dropping the oldest, so index 0 is the oldest sample and the
 * last index is the newest. The history getters step back to an earlier index when asked past the
 * end, and return null, zero or a zero vector when the history is empty. Thrust, magnet mode,
 * charge, mass and the flight-protection flag are plain values set by the command and listener
 * code.
 */
package vallazo;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Cosmonaut
{
	/**
	 * Computed once per instance from the static FileManager.frequency at construction; with the
	 * default 0.5 this is 2 / 0.5 = 4 samples, and changing frequency later does not resize
	 * existing instances.
	 */
	int STORESIZE = (int)(2 / FileManager.frequency);
	
	private String playerName;    //Who.
	private long lastThrowTime;  //Record of what time they last threw a snowball.
	
	private boolean flightProtected=false;
	private Location lastSneakLoc;

	public Cosmonaut(String pName)
	{
		playerName = pName;
	}
	
	private boolean MagnetMode = false;
	public void setMagnetMode(Boolean b)
	{
		MagnetMode = b;
	}
	public boolean getMagnetMode()
	{
		return MagnetMode;
	}
	
	private double charge = 1;
	
	public double getCharge()
	{
		return charge;
	}
	public void setCharge(double charge) {
		this.charge = charge;
	}
	
	
	private ArrayList<Location> prevLocs = new ArrayList<Location>();
	public void addL(Location L)
	{
		prevLocs.add(L);
		if (prevLocs.size() > STORESIZE)
		{
			prevLocs.remove(0);
		}
	}
	/**
	 * An index past the end recurses with index-1 until it is in range, so with 4 samples a
	 * request for 6 goes 6, 5, 4, 3 and returns the newest; a null entry also steps back one
	 * index.
	 */
	public Location getL(int index)
	{
		if (prevLocs.isEmpty())
			return null;
		if (index > prevLocs.size()-1 || prevLocs.get(index) == null)
		{
			return getL(index-1);
		}
		else
		{
			return prevLocs.get(index);
		}
	}
	
	
	private ArrayList<Vector> prevVect = new ArrayList<Vector>();
	public void addV(Vector v)
	{
		prevVect.add(v);
		if (prevVect.size() > STORESIZE)
		{
			prevVect.remove(0);
		}
	}
	/**
	 * Same stepping-back rule as getL, but an empty history yields a zero vector instead of null.
	 */
	public Vector getV(int index)
	{
		if (prevVect.isEmpty())
			return new Vector(0,0,0);
		if (index > prevVect.size()-1)
		{
			return getV(index-1);
		}
		else
		{
			return prevVect.get(index);
		}
	}
	
	private ArrayList<Long> prevTimes = new ArrayList<Long>();
	public void removeFlying(int i)
	{
		if ( i >= flying.size())
			return;
        if (flying.isEmpty())
            return;
		flying.remove(i);
	}
	private ArrayList<Boolean> flying = new ArrayList<Boolean>();
	public void addFlying(Boolean b)
	{
		flying.add(b);
		if (flying.size() > STORESIZE)
		{
			flying.remove(0);
		}
	}
	
	public void removeTime(int i)
	{
		if ( i >= prevTimes.size())
			return;
        if (prevTimes.isEmpty())
            return;
		prevTimes.remove(i);
	}
	public long getTime(int i)
	{
		if (prevTimes.isEmpty())
			return 0;
		if (i > prevTimes.size()-1)
		{
			return getTime(i-1);
		}
		else
		{
			return prevTimes.get(i);
		}
	}
	public void addTime(long b)
	{
		prevTimes.add(b);
		if (prevTimes.size() > STORESIZE)
		{
			prevTimes.remove(0);
		}
	}
	
	public ArrayList<Boolean> getFlyingList()
	{
		return flying;
	}
	/**
	 * Unlike getL, the index is not brought back into range here; only a null entry makes it step
	 * back to the previous index.
	 */
	public Boolean getFlying(int index)
	{
		if (flying.isEmpty())
			return null;
		if (flying.get(index) == null)
		{
			return getFlying(index-1);
		}
		else
		{
			return flying.get(index);
		}
	}
	
	public void setLastThrowTime(long l)  //Logs throw time.
	{
		lastThrowTime = l;
	}
	public Long getLastThrowTime() //Returns last throw time.
	{
		return lastThrowTime;
	}
	
	
	private double mass = 20;
	public double getMass()
	{
		return mass;
	}
	public void setMass(double m)
	{
		mass = m;
	}
	
	/**
	 * Scans from newest to oldest for the latest sample with upward Y velocity; index 0 is never
	 * tested, so 0 means either that sample or no match.
	 */
	int getLastPositiveVelocity()
	{
		for(int i=prevVect.size()-1; i>0; i--)
		{
			if (prevVect.get(i).getY() > 0)
			{
				return i;
			}
		}
		return 0;
	}
	
	int getLastNeutralVelocity()
	{
		for(int i=prevVect.size()-1; i>0; i--)
		{
			//if the previous value is close to the neutral velocity it doesn't show use anything, normal falling velocity gives this value.
			double neutral = -0.0784;
			// The neutral band is Y from -0.1184 to -0.0384; the newest index whose Y falls
			// outside it is returned, for example a Y of -0.5 or 0.1.
			if (prevVect.get(i).getY() > neutral + 0.04 || prevVect.get(i).getY() < neutral-(0.04))
			{
				return i;
			}
		}
		return 0;
	}
	
	private double thrust;
	/**
	 * Positive thrust grows by 2*i and negative thrust shrinks by 2*i, so with i = 1 a thrust of 3
	 * becomes 6 and -3 becomes -1.5; zero stays zero.
	 */
	public void multiplyThrust(double i)
	{
		 // Multiplies or divides thrust depending on direction the snowball is going.
		if (thrust > 0)
		{
			thrust = thrust * (2 * i);
		}
		else if (thrust < 0)
		{
			thrust = thrust /(2 * i);
		}
	}
	public double getThrust()
	{
		return thrust;
	}
	void setThrust(double thrust)
	{
		this.thrust = thrust;
	}
	public boolean isFlightProtected() {
		return flightProtected;
	}
	public void setFlightProtected(boolean FlightProtected) {
		this.flightProtected = FlightProtected;
	}
	public Location getLastSneakLoc() {
		return lastSneakLoc;
	}
	public void setLastSneakLoc(Location lastSneakLoc) {
		this.lastSneakLoc = lastSneakLoc;
	}

}
