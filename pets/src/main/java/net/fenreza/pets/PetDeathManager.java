package net.fenreza.pets;

import java.util.Iterator;

import net.fenreza.pets.events.PetKillEntityEvent;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * This listener is called when an entity is killed. It processes pet kills and pet deaths.
 * 
**/

public class PetDeathManager implements Listener {

	private Pets plugin;
	private Log log = new Log();

	/**
	 * Binds the pointer for the main plugin
	 */
	public PetDeathManager(Pets plugin) {
		this.plugin = plugin;
	}

	/**
	 * Called when an entity is killed. This method dispatches a PetKillEntityEvent if a pet was the killer,
	 * and removes the pet from its owner if the pet was killed.
	 * @param event the event of the entity that was killed
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onEntityDeath(EntityDeathEvent event) {
		// The last damage cause can be null or name no entity, for example with plugin-set health;
		// then no kill is counted, but a slain pet is still removed below.
		EntityDamageEvent cause = event.getEntity().getLastDamageCause();
		Entity killed = event.getEntity();
		if (cause instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent DamByEntEvent = (EntityDamageByEntityEvent) cause;
			Entity killer = DamByEntEvent.getDamager();
			if (killer instanceof Wolf) {
				// Only tamed adult wolves count as killers; age below zero means a baby.
				if (((Wolf) killer).isTamed() && ((Wolf) killer).getAge() >= 0) {
					for (UserProfile profile : plugin.getDataList()) {
						for (Pet p : profile.getPets()) {
							// Only a tamed entity that is also registered as a pet raises the kill
							// event. A tamed animal that was never named is ignored.
							if (p.getUUID().equals(killer.getUniqueId())) {
								Bukkit.getServer().getPluginManager().callEvent(new PetKillEntityEvent(plugin, killer, killed));
								break;
							}
						}
					}
				}
			} else if (killer instanceof Ocelot) {
				Ocelot killerCat = (Ocelot) killer;
				if (killerCat.isTamed()) {
					for (UserProfile profile : plugin.getDataList()) {
						for (Pet p : profile.getPets()) {
							if (p.getUUID().equals(killer.getUniqueId())) {
								Bukkit.getServer().getPluginManager().callEvent(new PetKillEntityEvent(plugin, killer, killed));
								break;
							}
						}
					}
				}
			}
		}
		if (killed instanceof Wolf) {
			if (((Wolf) killed).isTamed()) {
				for (UserProfile profile : plugin.getDataList()) {
					Iterator<Pet> petFinder = profile.getPets().iterator();
					while (petFinder.hasNext()) {
						Pet p = petFinder.next();
						if (p.getUUID().equals(killed.getUniqueId())) {
							String owner = p.getOwner();
							String petName = p.getName();
							// The owner is looked up by name, and the message is sent only
							// while that player is online. The pet is removed either way.
							if (Bukkit.getServer().getPlayer(p.getOwner()) != null) {
								Player player = plugin.getServer().getPlayer(owner);
								log.sendInfo(player, "Your pet, " + petName + " has just been slain.");
							}
							// Removing through the iterator avoids a
							// ConcurrentModificationException while walking the pet list.
							petFinder.remove();
							// Returning right after the removal keeps iteration from going on
							// after the list has changed.
							return;
						}
					}
				}
			}
		} else if (killed instanceof Ocelot) {
			Ocelot killedCat = (Ocelot) killed;
			if (killedCat.isTamed()) {
				for (UserProfile profile : plugin.getDataList()) {
					Iterator<Pet> petFinder = profile.getPets().iterator();
					while (petFinder.hasNext()) {
						Pet p = petFinder.next();
						if (p.getUUID().equals(killed.getUniqueId())) {
							String owner = p.getOwner();
							String petName = p.getName();
							if (Bukkit.getServer().getPlayer(p.getOwner()) != null) {
								Player player = plugin.getServer().getPlayer(owner);
								log.sendInfo(player, "Your pet, " + petName + " has just been slain.");
							}
							petFinder.remove();
							return;
						}
					}
				}
			}
		}
	}
}
