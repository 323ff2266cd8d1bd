package net.fenreza.pets;

import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Listens for damage to or by wolves that belong to a stored pet and rescales it by the pet's
 * level and the configured coefficients.
 */
public class PetDamageManager implements Listener {
	
	private Pets plugin;
	double ATT_COEFFICIENT; //scales the damage a pet deals
	private double DEF_COEFFICIENT; //scales the damage a pet takes


	public PetDamageManager(Pets pets) {
		plugin = pets;
		ATT_COEFFICIENT = plugin.getConfig().getDouble("Damage-Coefficient");
		DEF_COEFFICIENT = plugin.getConfig().getDouble("Defense-Coefficient");
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEntityDamage(EntityDamageEvent event) {
		if(event instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent DamByEntEvent = (EntityDamageByEntityEvent) event;
			Entity damager = DamByEntEvent.getDamager();
			
			if(damager instanceof Wolf) {
				Wolf wolf = (Wolf) damager;
				Pet pet = getPet(wolf);
				if(pet != null) { //if it is a pet wolf, damage is increased by a factor depending on the level
					// Example: coefficient 1.0, level 16, incoming 4 gives 1.0 * (0.5 * 4 + 4) =
					// 6.0; the int cast then drops any fraction.
					double damageDealt = ATT_COEFFICIENT * (0.5 * Math.sqrt(pet.getLevel()) + event.getDamage());
					event.setDamage((int) (damageDealt));
				}
			}
			else if(event.getEntity() instanceof Wolf) {
				Wolf wolf = (Wolf) event.getEntity();
				Pet pet = getPet(wolf);
				if(pet != null) {
					// Damage shrinks as level rises: level 1 takes the full amount times the
					// coefficient, level 51 takes half (50/100).
					double damageDealt = (event.getDamage() * DEF_COEFFICIENT * (50.0/(pet.getLevel()+49.0)));
					pet.setHealth(pet.getHealth() - damageDealt);
					if(pet.getHealth() <= 0) {
						// Dealing the wolf's full max health kills the real entity once the
						// tracked pet health runs out.
						wolf.damage(wolf.getMaxHealth());
					} else
						wolf.setHealth(wolf.getMaxHealth()); //the pet's own health tracks the damage, the wolf stays at full health
				}
			}
		}
	}
	
	/**
	 * Linear scan over every profile's pets; returns the first pet whose UUID matches the entity.
	 */
	private Pet getPet(Entity entity) {
		for(UserProfile prof : plugin.getDataList())
			for(Pet pet : prof.getPets())
				if(entity.getUniqueId().equals(pet.getUUID()))
					return pet;				
		return null; //it isn't a pet wolf
	}

}
