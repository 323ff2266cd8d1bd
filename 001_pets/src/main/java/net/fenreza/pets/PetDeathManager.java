package net.fenreza.pets;

import java.util.Iterator;

import net.fenreza.pets.events.PetKillEntityEvent;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Turns deaths involving pet wolves into pet kill events or removes slain pets from their owner's
 * profile.
 */
public class PetDeathManager implements Listener{
	
	private Pets plugin;
	private Log log = new Log();

	public PetDeathManager(Pets plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onEntityDeath(EntityDeathEvent event) {
		EntityDamageEvent damageCause = event.getEntity().getLastDamageCause();
		Entity killed = event.getEntity();
		if(damageCause instanceof EntityDamageByEntityEvent) {
			EntityDamageByEntityEvent edbe = (EntityDamageByEntityEvent) damageCause;
			Entity killer = edbe.getDamager();
			if(killer instanceof Wolf) {
				// Only tamed adult wolves count as killers; age below zero means a baby.
				if(((Wolf) killer).isTamed() && ((Wolf) killer).getAge() >= 0) {
					for(UserProfile prof : plugin.getDataList()) {
						// Fires one kill event per matching pet record, so a UUID stored twice
						// fires twice.
						for(Pet pet : prof.getPets()) 
							if(pet.getUUID().equals(killer.getUniqueId()))
								Bukkit.getServer().getPluginManager().callEvent(new PetKillEntityEvent(plugin, killer, killed));
					}
				}
			} else if(killed instanceof Wolf && ((Wolf) killed).isTamed()) {
				for(UserProfile prof : plugin.getDataList()) {
					// An explicit iterator is used so the dead pet can be removed while looping
					// without a ConcurrentModificationException.
					for(Iterator<Pet> petFinder = prof.getPets().iterator(); petFinder.hasNext();) {
						Pet pet = petFinder.next();
						if(pet.getUUID().equals(killed.getUniqueId())) {
							String petOwner = pet.getOwner();
							String petName = pet.getName();
							// The owner is only messaged when online; the pet is removed either
							// way.
							if(Bukkit.getServer().getPlayer(pet.getOwner()) != null) {
								Player p = plugin.getServer().getPlayer(petOwner);
								log.sendInfo(p, "Your pet, " + petName + " has just been slain.");
							}
							petFinder.remove();
						}
					}
				}
			}
		}
	}
}
