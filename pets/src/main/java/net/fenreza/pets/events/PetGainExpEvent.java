package net.fenreza.pets.events;

import net.fenreza.pets.Pets;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.util.Log;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Event that applies a pet's level change as soon as it is constructed. The work happens in the
 * constructor, so the level is updated even if no listener handles the event.
 */
public class PetGainExpEvent extends Event {

	private static final long serialVersionUID = -1648210423379490178L;
	private static final HandlerList handlers = new HandlerList();
	private Log log = new Log();
	private double EXP_COEFFICIENT;

	public HandlerList getHandlers() {
		return handlers;
	}
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	/**
	 * Called when a pet gains experience.
	 * This runs the pet's level updater when it has enough exp to level.
	 * 
	 * @param plugin Main plugin instance
	 * @param pet Pet
	 * @param exp Long, amount of experience to gain, such as 4000
	 */
	public PetGainExpEvent(Pets plugin, Pet pet, long exp) {
		// The pet's exp already holds this gain, so the level before it is read from exp less
		// the gain.
		float curPetExp = pet.getExp() - exp;
		float newPetExp = curPetExp + exp;
		double curPetLevel;
		double newPetLevel;
		
		// The coefficient is read before either level is computed because getLevel depends on it.
		// A missing config key yields 0.0, which puts every pet at level 0.
		EXP_COEFFICIENT = plugin.getConfig().getDouble("Experience-Coefficient");
		curPetLevel = getLevel(curPetExp);
		newPetLevel = getLevel(newPetExp);
		
		// The level is written and the owner told only when the whole-number level changes. Gains
		// within the same level leave the stored level untouched.
		if (!(curPetLevel == newPetLevel)) {
			log.sendInfo(Bukkit.getServer().getPlayer(pet.getOwner()), 
					"your pet, " + pet.getName() + ", is now level " + newPetLevel);
			
			pet.setLevel(newPetLevel);
		}
	}

	/**
	 * Bases the get level off of the experience coefficient (defined in the config)
	 * and the pet's experience.
	 * 
	 * @param exp float, pet's current exp
	 * @return int - level of the pet, based off exp
	 */
	private int getLevel(float exp) {
		// Level is floor(e^(log10(exp * coefficient))). With coefficient 1, 4000 exp gives log10 =
		// 3.602, e^3.602 ≈ 36.7, so level 36. Zero exp gives log10 = -infinity and e^-infinity =
		// 0, so level 0. A negative product gives NaN, which the int cast turns into 0.
		return (int)(Math.floor(Math.exp(Math.log10(exp * EXP_COEFFICIENT))));
	}
	
}
