/*
 * Handles the /pet command for players: the first argument picks a subcommand that registers,
 * lists, renames, releases or describes pets, or prints the identity of the creature in view. Each
 * subcommand reads or changes the Pet records kept in the plugin's per-player UserProfile objects,
 * reached through plugin.getUserProfile and plugin.getDataList, and reports back through Log. The
 * new and id subcommands, and the shortest forms of rename, release and info, act on the living
 * entity the player is looking at within 100 blocks. The longer forms work only from the stored
 * records. Registration goes through addPet, and both rename paths check for name clashes through
 * nameTaken first.
 */
package net.fenreza.pets.commands;

import java.text.DecimalFormat;
import java.util.UUID;

import net.fenreza.pets.Pets;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.PetType;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;

public class PetCommands implements CommandExecutor {

	private Pets plugin;
	/**
	 * Health is shown with at most one decimal digit, so 17.0 prints as 17 and 6.66 as 6.7.
	 */
	private static final DecimalFormat df = new DecimalFormat("#.#");
	private Log log = new Log();
	
	public PetCommands(Pets plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// Every subcommand needs a Player for permissions, chat replies and line of sight, so the
		// console gets only a log warning.
		if (!(sender instanceof Player)) {
			log.warning(" Only players can use this command");
			return true;
		}
		Player player = (Player)sender;
		// Returning false here, unlike every other exit, lets Bukkit show the command's usage text
		// from plugin.yml.
		if (args.length < 1) {
			log.sendWarning(player, "Invalid Argument Length");
			return false;
		}
		
		// The target is looked up before the subcommand is chosen, and it may be null when nothing
		// is in view.
		LivingEntity target = plugin.getTarget(player, 100);
		
		if (args[0].equalsIgnoreCase("new")) {
			if (args.length < 2) {
				log.sendWarning(player, "Invalid Argument Length");
				player.sendMessage("/pet add <name>");
				return true;
			}
			
			if (player.hasPermission("Pets.new")) {
				
				// Only a tamed wolf or ocelot whose owner equals the sender can be registered. Any
				// other creature, or none in view, gets the generic refusal further down.
				if (target instanceof Wolf) {
					Wolf wolf = (Wolf)target;
					if (wolf.isTamed()) {
						if (wolf.getOwner().equals(player)) {
							addPet(target, player, args[1]);
						}
						else {
							log.sendWarning(player, "You cannot name that dog! It does not belong to you!");
						}
					}
					else {
						log.sendWarning(player, "You cannot name that dog! You must tame it first!");
					}
				}
				else if (target instanceof Ocelot) {
					Ocelot cat = (Ocelot)target;
					if (cat.isTamed()) {
						if (cat.getOwner().equals(player)) {
							addPet(target, player, args[1]);
						}
						else {
							log.sendWarning(player, "You cannot name that cat! It does not belong to you!");
						}
					}
					else {
						log.sendWarning(player, "You cannot name that cat! You must tame it first!");
					}
				}
				else {
					log.sendWarning(player, "You cannot register another's pet!");
				}
			}
			else {
				log.sendWarning(player, "You do not have permission");
			}
			return true;
		}
		else if (args[0].equalsIgnoreCase("list")) {
			
			// commandTarget is the player whose pets are listed, and page is zero-based. Each form
			// below either sets them or returns after a warning.
			Player commandTarget = null;
			int page = 0;
			
			// With no extra argument, or more than two, the sender's own first page is shown.
			if (args.length == 1 || args.length > 3) {		//User
				if (player.hasPermission("Pets.list")) {
					commandTarget = player;						//Self
				}
				else {
					log.sendWarning(player, "You do not have permission");
					return true;
				}
			}
			else if (args.length == 2) {
				try {
					// A number is read as a page of the sender's own list. Values below 1 give the
					// first page, so "/pet list 0" shows page 1.
					if (Integer.parseInt(args[1]) - 1 >= 0) {
						page = Integer.parseInt(args[1]) - 1;
					}
					else {
						page = 0;
					}
					commandTarget = player;
				}
				catch (NumberFormatException e) {	//Other player
					if (player.hasPermission("Pets.list.other")) {
						if (plugin.getUserProfile(plugin.getServer().getPlayer(args[1])) == null) {
							log.sendWarning(player, "No user data");
							return true;
						}
						commandTarget = plugin.getServer().getPlayer(args[1]);
					}
					else {
						log.sendWarning(player, "You do not have permission");
						return true;
					}
				}
				
			}
			else if (args.length == 3) {	//other player int
				if (player.hasPermission("Pets.list.other")) {
					try {
						// A page that is not a number keeps the first page.
						page = Integer.parseInt(args[2]) - 1;
					}
					catch (NumberFormatException e) {
						
					}
					if (Bukkit.getPlayer(args[1]) != null) {
						if (plugin.getUserProfile(plugin.getServer().getPlayer(args[1])) != null) {			
							commandTarget = plugin.getServer().getPlayer(args[1]);
						}
					}
					if (plugin.getUserProfile(plugin.getServer().getPlayer(args[1])) != null) {			
						commandTarget = plugin.getServer().getPlayer(args[1]);
					}
					else {				
						log.sendWarning(player, "No user data");
						return true;
					}
				}
				else {
					log.sendWarning(player, "You do not have permission");
					return true;
				}
			}
			// The sender's own profile may be missing. The header then falls back to the sender's
			// name and no rows are printed.
			UserProfile profile = plugin.getUserProfile(commandTarget);
			int numPages = 0;
			String playerName;
			if (profile != null) {
				numPages = profile.getPets().size() / 5;
				playerName = profile.getName();
			} else {
				playerName = player.getName();
			}
			// numPages is still the count of full five-pet pages, so this clamp lets page reach
			// one past the last full page. With 12 pets and "/pet list 9", page 8 is clamped to 2,
			// numPages later becomes 3, and the last two pets are shown under (3/3).
			if (page > numPages) {
				page = numPages;
			}
			if (profile != null) {
				// With an exact multiple of five the count stays at size/5. For 10 pets and "/pet
				// list 3", page 2 survives the clamp above but equals numPages, so the check below
				// sends it back to page 0.
				if ((profile.getPets().size() % 5) != 0) {
					numPages = (profile.getPets().size() / 5) + 1;
				}
			}
			// An empty or missing list still reports one page, so the header reads (1/1) with no
			// rows.
			if (numPages == 0) {
				numPages++;
			}
			// A negative page from the three-argument form is reset to 0 here.
			if (page >= numPages || page < 0) {
				page = 0;
			}
			// Rows are the slice from starting up to but not including ending, cut short at the
			// list's end. Page index 1 covers pets 5 to 9.
			int starting = page * 5;
			int ending = starting + 5;
			if (profile != null && ending > profile.getPets().size()) {
				ending = profile.getPets().size();
			}
			
			// The header counts pages from 1 although page is zero-based.
			log.sendInfo(player, "===== " + playerName + "'s PETS ("
					+ (page + 1) + "/"
					+ numPages + ") =====");
			if (profile != null) {
				for (int i = starting; i < ending; i++) {
					Pet pet = profile.getPets().get(i);
					log.sendInfo(player, pet.getName() + ": "
							+ pet.getExp() + " xp -- "
							+ " level " + pet.getLevel() + "  -- "
							+ df.format(pet.getHealth()) + "/" + pet.getMaxHealth() + " hp");
				}
			}
			return true;
		} else if (args[0].equalsIgnoreCase("rename")) {
			if (args.length < 2) {
				log.sendWarning(player, "Invalid Argument Length");
				player.sendMessage("/pet rename <name>");
				return true;
			}
			if (player.hasPermission("Pets.rename")) {
				if (args.length == 2) {	//rename selected pet
					// Only wolves are checked here, so a cat cannot be renamed by sight. The
					// three-argument form below finds a pet of either kind by its stored name.
					if (target instanceof Wolf) {
						if (((Wolf)target).isTamed()) {
							if (((Wolf)target).getOwner().equals(player)) {
								UUID id = target.getUniqueId();
								// A player with no profile yet has no pet to rename.
								if (plugin.getUserProfile(player) != null) {
									// The first record whose UUID matches the wolf in view is
									// renamed in place, and the method returns at once. No match
									// falls through to the warning below.
									for (Pet pet : plugin.getUserProfile(player).getPets()) {
										if (pet.getUUID().equals(id)) {
											if (nameTaken(player, pet, args[1])) {
												log.sendWarning(player, "You already own a pet with the same name!");
												return true;
											}
											String oldName = pet.getName();
											pet.setName(args[1]);
											log.sendInfo(player, "You pet, " + oldName + ", is now known as " + pet.getName() + "!");
											return true;
										}
									}
								}
								log.sendWarning(player, "You have not registered your pet!");
							}
							else {
								log.sendWarning(player, "You cannot rename another's pet!");
							}
						}
						else {
							log.sendWarning(player, "That is not a dog, that's a wolf!");
						}
					}
					else {
						log.sendWarning(player, "That is not even a wolf, let alone a dog!");
					}
				}
				else if (args.length > 2) {	//Specify which pet
					if (plugin.getUserProfile(player) != null) {
						for (Pet pet : plugin.getUserProfile(player).getPets()) {
							// The old name is matched ignoring case, and the first match is
							// renamed from args[1] to args[2]. Any arguments after the third are
							// ignored.
							if (pet.getName().equalsIgnoreCase(args[1])) {
								if (nameTaken(player, pet, args[2])) {
									log.sendWarning(player, "You already own a pet with the same name!");
									return true;
								}
								String oldName = pet.getName();
								pet.setName(args[2]);
								log.sendInfo(player, "Your pet, " + oldName + ", is now known as " + args[2] + "!");
								return true;
							}
						}
					}
					log.sendWarning(player, "You do not have a pet by the name of " + args[1] + "!");
				}
			}
			else {
				log.sendWarning(player, "You do not have permission");
			}
			return true;
		}
		else if (args[0].equalsIgnoreCase("release")) {
			if (player.hasPermission("Pets.release")) {
				if (args.length == 1) {
					if (target instanceof Wolf) {
						if (((Wolf)target).isTamed()) {
							if (((Wolf)target).getOwner().equals(player)) {
								UUID id = target.getUniqueId();
								if (plugin.getUserProfile(player) != null) {
									for (Pet pet : plugin.getUserProfile(player).getPets()) {
										// Clearing the owner and sitting state returns the wolf to
										// the wild before its record is dropped. Returning right
										// after remove stops the for-each loop from going on over
										// the changed list.
										if (pet.getUUID().equals(id)) {
											((Wolf)target).setOwner(null);
								        	((Wolf)target).setSitting(false);
								        	plugin.getUserProfile(player).getPets().remove(pet);
											 log.sendInfo(player, "You have unregistered " + pet.getName() + "!");
											return true;
										}
									}
									log.sendWarning(player, "You have not registered your pet!");
								}
								else {
									log.sendWarning(player, "You have not registered your pet!");
								}
							}
							else {
								log.sendWarning(player, "You cannot unregister another's pet!");
							}
						}
						else {
							log.sendWarning(player, "That is not a dog, that's a wolf!");
						}
					}
					else {
						log.sendWarning(player, "That is not even a wolf, let alone a dog!");
					}
				}
				else {
					// Releasing by name only drops the stored record. This branch does not touch
					// the entity's owner or sitting state.
					if (plugin.getUserProfile(player) != null) {
						for (Pet pet : plugin.getUserProfile(player).getPets()) {
							if (pet.getName().equalsIgnoreCase(args[1])) {
								plugin.getUserProfile(player).getPets().remove(pet);
								log.sendInfo(player, "You have unregistered " + pet.getName() + "!");
								return true;
							}
						}
					}
					log.sendWarning(player, "You do not have a pet by the name of " + args[1] + "!");
				}
			}
			else {
				log.sendWarning(player, "You do not have permission");
			}
			return true;
		}
		else if (args[0].equalsIgnoreCase("info")) {
			if (player.hasPermission("Pets.info")) {
				if (args.length == 1) {
					if (target instanceof Wolf) {
						if (((Wolf)target).isTamed()) {
							// Any player's registered pet can be described here. Every profile in
							// the data list is scanned, and the first record with the wolf's UUID
							// is printed along with its owner.
							for (UserProfile u : plugin.getDataList()) {	//every user profile
								for (Pet pet : u.getPets()) {	//every pet in the profiles
									if (target.getUniqueId().equals(pet.getUUID())) {	//if target found
										log.sendInfo(player, "Name: " + pet.getName());
										log.sendInfo(player, "Owner: " + pet.getOwner());
										log.sendInfo(player, "Exp: " + pet.getExp());
										return true;
									}
								}
							}
							log.sendWarning(player, "That pet has not been registered yet!");
							return true;
						}
						else {
							log.sendWarning(player, "That's a wild wolf!");
							return true;
						}
					}
					else {
						log.sendWarning(player, "Thats not a wolf!");
						return true;
					}
				}
				else if (args.length > 1) {
					// The named form searches only the sender's own pets and prints no owner line.
					if (plugin.getUserProfile(player) != null) {
						for (Pet pet : plugin.getUserProfile(player).getPets()) {
							if (pet.getName().equalsIgnoreCase(args[1])) {
								log.sendInfo(player, "Name: " + pet.getName());
								log.sendInfo(player, "Exp: " + pet.getExp());
								return true;
							}
						}
					}
					log.sendInfo(player, "That pet does not exist!");
					return true;
				}
			}
			else {
				log.sendInfo(player, "You do not have enough permission");
				return true;
			}
		}
		else if (args[0].equalsIgnoreCase("id")) {
			// The UUID printed here is the value that registered Pet records are matched on.
			if (target == null) {
				log.sendWarning(player, "You are not looking at a living entity!");
				return true;
			}
			log.sendInfo(player, target.getUniqueId().toString());
			log.sendInfo(player, target.getClass().toString());
			log.sendInfo(player, "" + target.getEntityId());
			return true;
		}
		// Reached for unknown subcommands.
		log.sendWarning(player, "Wrong syntax! /pet <new/release/rename/list/info/find>");
		return true;
	}
	
	/**
	 * Tells whether another of the player's pets has this name, ignoring case. Pets.yml keys each
	 * owner's pets by name, so a second pet of one name would overwrite the first when saved.
	 */
	private boolean nameTaken(Player player, Pet renamed, String name) {
		// This reads the player's profile without a null check, so both callers confirm the
		// profile exists first. The reference test pet != renamed skips the pet being renamed, so
		// changing only the case of its own name, say Rex to REX, is allowed.
		for (Pet pet : plugin.getUserProfile(player).getPets())
			if (pet != renamed && pet.getName().equalsIgnoreCase(name))
				return true;
		return false;
	}
	
	private void addPet(Entity target, Player player, String name) {
		UUID id = target.getUniqueId();
		// check to see if the player has a user profile.
		// if the user does not, create one
		if (plugin.getUserProfile(player) != null) {			
			// The UUID test stops one creature from being recorded twice. The name test here is
			// case-sensitive, unlike nameTaken, so Rex and rex can both be registered.
			for (Pet pet : plugin.getUserProfile(player).getPets()) { // search players pets for duplicate names and duplicate entity ID
				if (pet.getUUID().equals(id)) { // check if the pet is already registered
					log.sendWarning(player, "You already registered this pet!");
					return;
				}
				if (pet.getName().equals(name)) {
					log.sendWarning(player, "You already own a pet with the same name!");
					return;
				}
			}
		} else {
			// A first registration creates the player's profile and adds it to the plugin's data
			// list before the lookup below adds the pet to this player's profile.
			UserProfile newProf = new UserProfile(player.getName());
			plugin.getDataList().add(newProf);
		}
		// register the pet
		plugin.getUserProfile(player).addPet(new Pet(
				plugin, player.getName(), name, id, target instanceof Wolf ? PetType.DOG : PetType.CAT));
		log.sendInfo(player, "You have registered your pet!");
	}

}
