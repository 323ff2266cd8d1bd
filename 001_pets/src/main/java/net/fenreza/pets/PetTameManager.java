package net.fenreza.pets;

import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.PlayerChatEvent;

/**
 * Handles taming and the follow-up chat prompt that names a newly tamed wolf.
 */
public class PetTameManager implements Listener {
	
	private Pets plugin;
	Log log = new Log();

	public PetTameManager(Pets instance) {
		plugin = instance;
	}

	@EventHandler
	public void onPetTame(EntityTameEvent event) {
		log.sendInfo((Player) event.getOwner(), "You just tamed something");
		if(plugin.getConfig().getBoolean("Name-on-tame")) {
			if(event.getEntity() instanceof Wolf) {
				Wolf wolf = (Wolf) event.getEntity();
				Player player = (Player) event.getOwner();
				UserProfile profile = plugin.getUserProfile(player);
			
				// A player without a profile gets one here so the naming state has somewhere to
				// live.
				if(profile == null) {
					profile = new UserProfile(player.getName());
					plugin.getDataList().add(profile);
				}
				// A wolf already stored as a pet is not renamed; the method stops after the
				// message.
				for(Pet pet : profile.getPets())
					if(pet.getUUID().equals(wolf.getUniqueId())) {
						log.sendInfo(player, "You just retamed you pet, " + pet.getName() +"!");
						return;
					}
				// Stores the wolf UUID so the next chat message can create the pet for it.
				profile.setNamingUUID(wolf.getUniqueId());
				profile.isNaming(true);
				log.sendInfo(player, "Enter the name of this pet!");
				return;
			}
		}
	}
	
	@EventHandler
	public void petNameEvent(PlayerChatEvent event) {
		if(plugin.getDataList() == null || plugin.getDataList().isEmpty())
			return;
		
		// Assumes every chatting player has a profile; one created on join normally exists.
		UserProfile profile = plugin.getUserProfile(event.getPlayer());
		Player player = event.getPlayer();
		if(profile.isNaming()) {
			String petName = event.getMessage();
			// Splitting on spaces rejects multi-word names; the chat message is cancelled so the
			// name isn't broadcast.
			String[] petNameCheck = petName.split(" ");
			if(petNameCheck.length > 1) {
				log.sendWarning(player, "Your pet's name can only be one word! Enter your pet's name!");
				event.setCancelled(true);
				return;
			}
			for(Pet pet : profile.getPets()) {
				// Names are unique per owner, ignoring case.
				if(pet.getName().equalsIgnoreCase(petName)) {
					log.sendWarning(player, "You already have a pet named " + pet.getName() + "! Enter a new name!");
					event.setCancelled(true);
					return;
				}
			}
			// Only reached with a single-word unique name; naming mode ends after the pet is
			// added.
			profile.addPet(new Pet(plugin, player.getName(), petName, profile.getnamingUUID()));
			log.sendInfo(player, "You now own a pet with the name " + petName + "!");
			profile.isNaming(false);
			event.setCancelled(true);
			return;
		}
	}
}
