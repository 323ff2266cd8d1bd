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
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class PetTameManager implements Listener{

	private Pets plugin;
	Log log = new Log();
	
	public PetTameManager(Pets plugin) {
		this.plugin = plugin; //grabs an instance of the plugin
	}
	
	@EventHandler
	public void onPetTame(EntityTameEvent event){
		// Does nothing unless the "Name-on-tame" config flag is true; with it off, tamed animals
		// are never named or recorded.
		if (!plugin.getConfig().getBoolean("Name-on-tame")){
			return;
		}
		Entity animal = null;
		PetType type = null;
		switch (event.getEntityType()){
		case WOLF:
			animal = (Wolf)event.getEntity();
			type = PetType.DOG;
			break;
		case OCELOT:
			animal = (Ocelot)event.getEntity();
			type = PetType.CAT;
			break;
		default:
			break;
		}
		
		// The cast assumes the taming owner is a Player.
		Player player = (Player)event.getOwner();
		UserProfile ownerProf = plugin.getUserProfile(player);
		if (ownerProf == null){
			ownerProf = new UserProfile(player.getName());
			plugin.getDataList().add(ownerProf);
		}
		// A failed limit check has already cancelled the tame and cleared the owner, so nothing is
		// recorded.
		if (!calculateLimits(event,ownerProf,player,animal)){
			return;
		}
		// A retamed animal whose UUID is already stored keeps its old name and record.
		for (Pet pet : ownerProf.getPets()){
			if (pet.getUUID().equals(animal.getUniqueId())){
				log.sendInfo(player,"You just retamed your pet, " + pet.getName() + "!");
				return;
			}
		}
		// remember the animal until the owner types its name in chat

		ownerProf.setNamingUUID(animal.getUniqueId());
		ownerProf.setNamingType(type);		
		ownerProf.isNaming(true);
		log.sendInfo(player,"Enter the name of this pet!");
	}
	
	private boolean calculateLimits(EntityTameEvent event, UserProfile ownerProf, Player player, Entity ent) {
		String type = ""; //type of entity needed for permissions calculation
		Tameable tameEnt = null;
		switch (ent.getType()){
		case WOLF:
			type = "dogs";
			tameEnt = (Wolf)ent;
			break;
		case OCELOT:
			type = "cats";
			tameEnt = (Ocelot)ent;
			break;
		default:
			type = "";
		}
		// Every matching limit permission is checked, so the smallest number the player holds
		// decides. For example, with pets.limit.dogs.3 and 3 stored pets, 3 > 3 is false and the
		// tame is refused. The count covers all the player's pets, not just this type.
		for (PermissionAttachmentInfo permInfo : ((Player)event.getOwner()).getEffectivePermissions()){
			String perm = permInfo.getPermission();
			if (perm.startsWith("pets.limit." + type)){ // make sure this is a tame limit
				String[] newPerm = perm.split("\\.");
				String amount = newPerm[newPerm.length-1];
				try {
					boolean bool = Integer.parseInt(amount) > ownerProf.getPets().size();
					if (bool){
						System.out.println(newPerm[newPerm.length-1] + "__" + ownerProf.getPets().size());
					}
					else {
						log.sendWarning(player,"You cannot tame any more " + type);
						tameEnt.setOwner(null);
						event.setCancelled(true);
						return false;
					}
				}
				catch (NumberFormatException e){
					// "infinite" skips only this permission; any other non-number cancels the
					// tame.
					if (amount.equalsIgnoreCase("infinite")){
						continue;
					}
					log.sendWarning(player,"An error has occured in collecting permission data. Please notify a server administrator about this error.");
					log.severe("Incorrect permission usage");
					log.severe("pets.limit." + type + ".[# or 'infinite']");
					log.severe("accceptable values must be either an integer or 'infinite'");
					event.setCancelled(true);
					tameEnt.setOwner(null);
					return false;
				}
			}
		}	
		return true;
	}

	@EventHandler
	public void petNameEvent(PlayerChatEvent event){
		// With no stored profiles nobody can be naming, so chat passes through untouched.
		if (plugin.getDataList() == null || plugin.getDataList().isEmpty()){
			return;
		}
		UserProfile playerProf = plugin.getUserProfile(event.getPlayer());
		Player player = event.getPlayer();
		if (playerProf != null && playerProf.isNaming()){
			String msg = event.getMessage();
			String[] split = msg.split(" ");
			// Only the name message is cancelled, so names never reach public chat; other chat
			// while naming is blocked only when it contains a space.
			if (split.length > 1){
				log.sendWarning(player, "Your pet's name can only be one word! Enter your pet's name!");
				event.setCancelled(true);
				return;
			}
			for (Pet pet : playerProf.getPets()){
				// Names are unique per owner, compared without regard to case.
				if (pet.getName().equalsIgnoreCase(msg)){
					log.sendWarning(player, "You already have a pet named " + pet.getName() + "! Enter a new name!");
					event.setCancelled(true);
					return;
				}
			}
			playerProf.addPet(new Pet(plugin,player.getName(),msg,playerProf.getnamingUUID(),playerProf.getNamingType()));
			log.sendInfo(player,"You now own a pet with the name " + msg + "!");
			playerProf.isNaming(false);
			event.setCancelled(true);
			return;
		}
	}
}
