/*
 * Keeps per-player profiles and stored pet health in step with the server. A joining player gets a
 * new profile when none matches their name. Any heal on an entity whose UUID belongs to a stored
 * pet is added to that pet's stored health.
 */
package net.fenreza.pets;

import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener{

	private Pets plugin;
	
	public PlayerListener(Pets plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		// When the list is empty, the profile is added without a lookup, since no match can exist.
		if(plugin.getDataList() == null ||plugin.getDataList().isEmpty())
			plugin.getDataList().add(new UserProfile(event.getPlayer().getName()));
		else if(plugin.getUserProfile(event.getPlayer()) == null) {
			UserProfile profile = new UserProfile(event.getPlayer().getName());
			plugin.getDataList().add(profile);
		}
	}
	
	/**
	 * ignoreCancelled is not set, so cancelled heals are counted too. No upper limit is applied to
	 * the stored health.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onEntityRegainHealth(EntityRegainHealthEvent event) {
		for(UserProfile prof : plugin.getDataList()) {
			for(Pet pet : prof.getPets()) {
				if(event.getEntity().getUniqueId().equals(pet.getUUID())) {
					double currentHealth = pet.getHealth();
	    			currentHealth += event.getAmount();
	    			pet.setHealth(currentHealth);
				}
			}
		}
	}
}
