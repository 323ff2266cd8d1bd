package net.fenreza.pets;

import java.util.Iterator;

import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.PetType;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * This class is called when an animal is tamed by a player.
 * 
**/

public class PetTameManager implements Listener {

	private Pets plugin;
	Log log = new Log();

	/**
	 * Binds the pointer for the main plugin
	 */
	public PetTameManager(Pets plugin) {
		this.plugin = plugin;
	}

	/**
	 * This method is called when an entity is tamed. In this plugin, tamed entities are only wolves and ocelots.
	 * If a wolf or ocelot is tamed by a player, a user profile is added to the data list if it is the first time the player
	 * tamed a wolf or ocelot. If the player has exceeded its taming limit (set by permission nodes), the taming is cancelled.
	 * If the player has not exceeded its taming limit, it is told that it retamed its pet, or is expected to enter a pet name.
	 * 
	 * @param event the event from which the entity was tamed.
	 */
	@EventHandler
	public void onPetTame(EntityTameEvent event) {
		log.sendInfo((Player) event.getOwner(), "You just tamed something");
		// With naming turned off, the listener does nothing, so the disable-taming switches and
		// the permission limits are skipped as well.
		if (!plugin.getConfig().getBoolean("Name-on-tame")) {
			return;
		}

		if (plugin.getConfig().getBoolean("Disable-Taming.Dogs") && event.getEntity() instanceof Wolf) {
			event.setCancelled(true);
			return;

		} else if (plugin.getConfig().getBoolean("Disable-Taming.Cats") && event.getEntity() instanceof Ocelot) {
			event.setCancelled(true);
			return;
		} 
		Entity animal = null;
		PetType type = null;
		switch (event.getEntityType()) {
		case WOLF:
			animal = event.getEntity();
			type = PetType.DOG;
			break;
		case OCELOT:
			animal = event.getEntity();
			type = PetType.CAT;
			break;
		default:
			// Only wolves and ocelots become pets.
			return;
		}

		// This cast assumes the tamer is a player. A non-player owner would throw a
		// ClassCastException here.
		Player player = (Player) (event.getOwner());
		UserProfile ownerProf = plugin.getUserProfile(player);
		if (ownerProf == null) {
			ownerProf = new UserProfile(player.getName());
			// A profile is created on the first tame. It stays in the data list even if the limit
			// check below then cancels the tame.
			plugin.getDataList().add(ownerProf);
		}

		// Returning false means the tame was already cancelled and the owner cleared inside
		// calculateLimits.
		if (calculateLimits(event, ownerProf, player, animal) == false) {
			return;
		}

		Iterator<Pet> it = ownerProf.getPets().iterator();
		while (it.hasNext()) {
			Pet pet = it.next();
			// Taming an animal that is already registered to this owner just confirms the existing
			// pet. It does not start naming again.
			if (pet.getUUID().equals(animal.getUniqueId())) {
				log.sendInfo(player, "You just retamed your pet, " + pet.getName() + "!");
				return;
			}
		}

		// The UUID and type are held on the profile until the player's next chat message supplies
		// a name.
		ownerProf.setNamingUUID(animal.getUniqueId());
		ownerProf.setNamingType(type);
		ownerProf.isNaming(true);
		log.sendInfo(player, "Enter the name of this pet!");

	}

	/**
	 * This method calculates taming limits for players, if the limits are set as permission nodes. The values
	 * pulled from the player's permission nodes are parsed toward pet-number integers, and are disregarded if 'infinite' appears in the
	 * permission node. 
	 * 
	 * @param event a tame event, used to cancel the event if the player has exceeded its pet limit
	 * @param ownerProf the profile of the user, used to fetch the player pet list
	 * @param player the player attempting to tame the pet. Used to send messages
	 * @param ent the animal the player is attempting to tame
	 * @return true if the player's tame attempt is successful, and false if the player has exceeded its pet limit, or the permissions
	 * were improperly set up
	 */
	private boolean calculateLimits(EntityTameEvent event, UserProfile ownerProf, Player player, Entity ent) {
		String type = "";
		Tameable tameable = null;
		PetType petType = null;
		int petCount = 0;

		switch (ent.getType()) {
		case WOLF:
			type = "dogs";
			tameable = (Wolf) ent;
			petType = PetType.DOG;
			break;
		case OCELOT:
			type = "cats";
			tameable = (Ocelot) ent;
			petType = PetType.CAT;
			break;

		default:
			type = "";
			break;
		}
		
		// Only pets of the same type count, so the dog limit and the cat limit are separate.
		for (Pet pet : ownerProf.getPets()) {
			if (pet.getType() == petType)
				petCount++;
		}

		for (PermissionAttachmentInfo permInfo : player.getEffectivePermissions()) {
			String perm = permInfo.getPermission();
			// The prefix match also accepts any permission that merely begins with the same text.
			// The last dot-separated segment is taken as the limit, so "pets.limit.dogs.3" allows
			// 3 dogs.
			if (perm.startsWith("pets.limit." + type)) {
				String segments[] = perm.split("\\.");
				String amount = segments[segments.length - 1];
				try {
					int integerAmount = Integer.parseInt(amount);					
					// A limit must be strictly greater than the current count. With a limit of 3
					// and 3 dogs owned, the tame is refused. Every matching permission is checked,
					// so the smallest limit applies.
					if (integerAmount > petCount)
						continue;
					else {
						log.sendWarning(player, "You cannot tame any more " + type);
						// The owner is cleared as well as the event being cancelled, so the animal
						// is left untamed.
						tameable.setOwner(null);
						event.setCancelled(true);
						return false;
					}
				} catch (NumberFormatException e) {
					// "infinite" in any letter case skips that permission. Any other non-number
					// blocks taming altogether until the permission is corrected.
					if (!amount.equalsIgnoreCase("infinite")) {
						log.sendWarning(player, "An error has occured in collecting permission data. Please notify a server administrator about this error.");
						log.severe("Incorrect permission usage");
						log.severe("pets.limit." + type + ".[# or 'infinite']");
						log.severe("accceptable values must be either an integer or 'infinite'");
						event.setCancelled(true);
						tameable.setOwner(null);
						return false;
					} else {
						continue;
					}
				}
			}
		}
		// With no matching permission, there is no limit.
		return true;
	}

	/**
	 * This method listens for every time a player chats, and if the profile that belongs to the player
	 * is naming a pet, it adds a pet with the specified name to the user profile.
	 */
	@EventHandler
	public void petNameEvent(AsyncPlayerChatEvent event){
		// This handler runs off the main thread, yet it reads and changes the shared data list and
		// profile without synchronising.
		if (plugin.getDataList() == null || plugin.getDataList().isEmpty()) {
			return;
		}
		UserProfile playerProf = plugin.getUserProfile(event.getPlayer());
		Player player = event.getPlayer();
		if (playerProf != null && playerProf.isNaming()) {
			String msg = event.getMessage();
			// Only spaces separate words here. A message that is only spaces splits into an empty
			// array and passes this check.
			String[] split = msg.split(" ");
			if(split.length > 1){
				log.sendWarning(player, "Your pet's name can only be one word! Enter your pet's name!");
				event.setCancelled(true);
				return;
			}
			Iterator<Pet> it = playerProf.getPets().iterator();
			while (it.hasNext()) {
				Pet pet = it.next();
				// Names must be unique per owner, ignoring case.
				if (pet.getName().equalsIgnoreCase(msg)) {
					log.sendWarning(player, "You already have a pet named " + pet.getName() + "! Enter a new name!");
					event.setCancelled(true);
					return;
				}
			}
			playerProf.addPet(new Pet(plugin, player.getName(), msg, playerProf.getNamingUUID(), playerProf.getNamingType()));
			log.sendInfo(player, "You now own a pet with the name " + msg + "!");
			playerProf.isNaming(false);
			// The name message is cancelled so that it is not broadcast as chat.
			event.setCancelled(true);
			return;
		}	
	}
}
