package net.fenreza.pets;

import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * This damage manager handles the damage dealt by pets and the damage dealt to pets
 * 
**/

public class PetDamageManager implements Listener {

	private Pets plugin;
	double ATT_COEFFICIENT;
	private double DEF_COEFFICIENT;

	/**
	 * Binds the pointer for the main plugin and initializes defense and attack damage constants.
	 */
	public PetDamageManager(Pets plugin) {
		this.plugin = plugin;
		// Both coefficients are read once here, so config changes take effect only when a new
		// manager is built. A missing key reads as 0.0, which scales pet damage to zero.
		this.ATT_COEFFICIENT = plugin.getConfig().getDouble("Damage-Coefficient");
		this.DEF_COEFFICIENT = plugin.getConfig().getDouble("Defense-Coefficient");
	}

	/**
	 * Called when an entity is damaged. If the damage was dealt by a pet, the damage is increased according
	 * to the pet's level. If damage is dealt to a pet, the pet's defense is calculated
	 * in accordance with the damage and subtracted from the pet's own health.
	 * @param event the damage event
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDamage(EntityDamageEvent event) {
		if (event instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent DamByEntEvent = (EntityDamageByEntityEvent) event;
			Entity damager = DamByEntEvent.getDamager();
			if (damager instanceof Wolf) {
				Wolf wolf = (Wolf) damager;
				Pet pet = getPet(wolf);
				if (pet != null) {
					// Worked example: level 16, raw damage 4 and coefficient 1.0 give 1.0 * (0.5 *
					// 4 + 4) = 6. The cast truncates, so 6.9 becomes 6.
					double damageDealt = ATT_COEFFICIENT * (0.5 * Math.sqrt(pet.getLevel()) + event.getDamage());
					event.setDamage((int) damageDealt);
				}
			} else if (damager instanceof Ocelot) {
				Ocelot cat = (Ocelot) damager;
				Pet pet = getPet(cat);
				if (pet != null) {
					double damageDealt = ATT_COEFFICIENT * (0.5 * Math.sqrt(pet.getLevel()) + event.getDamage());
					event.setDamage((int) damageDealt);
				}
			}
			if (event.getEntity() instanceof Wolf) {
				Wolf wolf = (Wolf) event.getEntity();
				Pet pet = getPet(wolf);
				if (pet != null) {
					// Defense scales by 50 / (level + 49). Level 1 gives 1.0, and level 51 gives
					// 0.5, so raw damage 4 with coefficient 1.0 costs 2 pet health.
					double damageDealt = event.getDamage() * DEF_COEFFICIENT * (50 / (pet.getLevel() + 49));
					pet.setHealth(pet.getHealth() - damageDealt);
					if (pet.getHealth() <= 0) {
						// The pet's own health, not the entity's, decides death. This hit then
						// deals the entity's full max health, so the attacker is what kills it.
						event.setDamage(wolf.getMaxHealth());
					} else {
						// Refilling the entity, and keeping this hit below its full health, keeps
						// the vanilla health bar from killing the pet, so only the pet's stored
						// health can run out.
						wolf.setHealth(wolf.getMaxHealth());
						event.setDamage(Math.min(event.getDamage(), wolf.getMaxHealth() - 1));
					}
				}
			} else if (event.getEntity() instanceof Ocelot) {
				Ocelot cat = (Ocelot) event.getEntity();
				Pet pet = getPet(cat);
				if (pet != null) {
					double damageDealt = event.getDamage() * DEF_COEFFICIENT * (50 / (pet.getLevel() + 49));
					pet.setHealth(pet.getHealth() - damageDealt);
					if (pet.getHealth() <= 0) {
						event.setDamage(cat.getMaxHealth());
					} else {
						cat.setHealth(cat.getMaxHealth());
						event.setDamage(Math.min(event.getDamage(), cat.getMaxHealth() - 1));
					}
				}
			}
		}
	}

	/**
	 * This method searches through each profile for the pet corresponding to the given Entity
	 * 
	 * @param ent the entity to search for a pet for
	 * @return the pet associated with the given Entity ent, or null if there is none
	 */
	private Pet getPet(Entity ent) {
		// This is a linear scan over every profile and every pet on each lookup. The first UUID
		// match wins.
		for (UserProfile profile : plugin.getDataList()) {
			for (Pet p : profile.getPets())
				if (ent.getUniqueId().equals(p.getUUID())) {
					return p;
				}
		}
		return null;
	}
}
