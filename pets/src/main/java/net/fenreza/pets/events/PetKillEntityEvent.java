/*
 * Turns a pet's kill into experience. The killed entity is mapped to its most specific creature
 * type, and that type picks an amount from the plugin config under Base-Experience. The amount is
 * added to the killing pet's stored record, found by matching UUIDs across every user profile the
 * plugin holds. When the owner is online they get a chat notice, and a PetGainExpEvent is built
 * and fired through the plugin manager. That event's constructor works out the level before the
 * gain from the pet's exp after the amount is added, so the add must come first.
 */
package net.fenreza.pets.events;

import net.fenreza.pets.Pets;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.Log;

import org.bukkit.Bukkit;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * All the work happens in the constructor, so building this event applies the experience; building
 * two for one kill adds the amount twice.
 */
public class PetKillEntityEvent extends Event implements Listener {
	
	private static final long serialVersionUID = 1L;
	private Log log = new Log();
	/**
	 * Static, so every instance and getHandlerList share one list; Bukkit finds the listeners for
	 * this event type through the static getHandlerList.
	 */
	private static final HandlerList handlers = new HandlerList();
	private String message;
	/**
	 * Read by getPet to reach the plugin's list of user profiles.
	 */
	private Pets plugin;
	
	public HandlerList getHandlers() {
		return handlers;
	}
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	/**
	 * Called when a pet kills an entity. Adds experience points based on "what" entity is killed.
	 * Also calls a pet gain experience event when the pet's owner is online.
	 * 
	 * @param plugin Main plugin
	 * @param killer Entity, killer
	 * @param killed Entity, killed
	 */
	public PetKillEntityEvent(Pets plugin, Entity killer, Entity killed) {
		Long exp;
		// The creature type is looked up first, for the player check and the switch below.
		CreatureType killedType = getCreatureType(killed);
		// Must be assigned before the getPet call on the next line, which reads this field;
		// swapping the two lines would leave plugin null inside getPet.
		this.plugin = plugin;
		// The killer must be a stored pet: getPet returns null otherwise, and every branch below
		// calls methods on the result.
		Pet pet = getPet(killer);
		
		// Players, and kills with no creature type, are handled before the switch and return early
		// with the Player amount, as the default case gives; the switch never sees a null type.
		if(killed instanceof Player || killedType == null){
			// Bukkit's getLong returns 0 when the key is absent from both the config and its
			// defaults, so a missing entry adds no experience.
			exp = plugin.getConfig().getLong("Base-Experience.Player");
			// The experience is stored whether or not the owner is online; only the notice and the
			// gain event depend on that.
			pet.setExp(pet.getExp() + exp);
		
			if (Bukkit.getPlayer(pet.getOwner()) != null) {
				
				log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
						"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
			
				// The gain event is built after the new experience is stored. Its constructor
				// compares the level before this gain with the level after it.
				Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
			}
			return;
		}
		
		// Because getCreatureType keeps the most specific match, a zombie pigman, whose class
		// extends the zombie class, comes here as PIG_ZOMBIE and reads Base-Experience.PigZombie
		// rather than Zombie.
		switch (killedType) {
		
			// Each case repeats one pattern: read its Base-Experience key, add that amount to the
			// pet, then, only if the owner is online, send the notice and fire PetGainExpEvent.
			case CREEPER: 
				exp = plugin.getConfig().getLong("Base-Experience.Creeper");
				pet.setExp(pet.getExp() + exp);
			
				// Bukkit.getPlayer gives null when the owner is not online, so an offline owner
				// gets neither the message nor the gain event.
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					// The level comparison has already run inside PetGainExpEvent's constructor by
					// the time callEvent passes the event to registered listeners.
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SKELETON :
				exp = plugin.getConfig().getLong("Base-Experience.Skeleton");
				pet.setExp(pet.getExp() + exp);		
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
			
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			// A cave spider does not reach this case: its class extends the spider class, so
			// getCreatureType keeps CAVE_SPIDER for it.
			case SPIDER :
				exp = plugin.getConfig().getLong("Base-Experience.Spider");
				pet.setExp(pet.getExp() + exp);		
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
			
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case GIANT :
				exp = plugin.getConfig().getLong("Base-Experience.Giant");
				pet.setExp(pet.getExp() + exp);		
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
			
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			// Worked case: with Base-Experience.Zombie at 50 and a pet at 950 exp, the pet ends at
			// 1000, and the event gets 50, from which it recovers 950 as the exp before the gain.
			case ZOMBIE : 
				exp = plugin.getConfig().getLong("Base-Experience.Zombie");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SLIME :
				// A magma cube is an instance of the slime class and has no creature type of its
				// own, so it arrives here. The subtype is told apart with instanceof.
				if (killed instanceof MagmaCube) {
					exp = plugin.getConfig().getLong("Base-Experience.MagmaCube");
					pet.setExp(pet.getExp() + exp);
					
					if (Bukkit.getPlayer(pet.getOwner()) != null) {
						log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
								"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
					
						Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
					}	
				} else {
					exp = plugin.getConfig().getLong("Base-Experience.Slime");
					pet.setExp(pet.getExp() + exp);
					
					if (Bukkit.getPlayer(pet.getOwner()) != null) {
						log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
								"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
					
						Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
					}
				}
				
				break;
			
			case GHAST  :
				exp = plugin.getConfig().getLong("Base-Experience.Ghast");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case PIG_ZOMBIE :
				exp = plugin.getConfig().getLong("Base-Experience.PigZombie");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case ENDERMAN :
				exp = plugin.getConfig().getLong("Base-Experience.Enderman");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case CAVE_SPIDER :
				exp = plugin.getConfig().getLong("Base-Experience.CaveSpider");
				pet.setExp(pet.getExp() + exp);
				
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SILVERFISH    :
				exp = plugin.getConfig().getLong("Base-Experience.Silverfish");
				pet.setExp(pet.getExp() + exp);
				
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case BLAZE :
				exp = plugin.getConfig().getLong("Base-Experience.Blaze");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case ENDER_DRAGON :
				exp = plugin.getConfig().getLong("Base-Experience.EnderDragon");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case PIG : 
				exp = plugin.getConfig().getLong("Base-Experience.Pig");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SHEEP : 
				exp = plugin.getConfig().getLong("Base-Experience.Sheep");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case COW :
				// Only a MushroomCow instance reads the Mooshroom key; any other entity typed COW
				// reads the Cow key.
				if (killed instanceof MushroomCow) {
					exp = plugin.getConfig().getLong("Base-Experience.Mooshroom");
					pet.setExp(pet.getExp() + exp);
					
					if (Bukkit.getPlayer(pet.getOwner()) != null) {
						log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
								"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
					
						Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
					}
				} else {
					exp = plugin.getConfig().getLong("Base-Experience.Cow");
					pet.setExp(pet.getExp() + exp);
			
					if (Bukkit.getPlayer(pet.getOwner()) != null) {
						log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
								"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
					
						Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
					}	
				}
				
				break;
			
			case CHICKEN  : 
				exp = plugin.getConfig().getLong("Base-Experience.Chicken");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SQUID :
				exp = plugin.getConfig().getLong("Base-Experience.Squid");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case WOLF :
				exp = plugin.getConfig().getLong("Base-Experience.Wolf");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case SNOWMAN  : 
				exp = plugin.getConfig().getLong("Base-Experience.Snowman");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			case VILLAGER : 
				exp = plugin.getConfig().getLong("Base-Experience.Villager");
				pet.setExp(pet.getExp() + exp);
		
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
				
				break;
			
			// Any creature type with no case above falls back to the Player amount, the same key
			// the early return uses.
			default: 
				exp = plugin.getConfig().getLong("Base-Experience.Player");
				pet.setExp(pet.getExp() + exp);
				
				if (Bukkit.getPlayer(pet.getOwner()) != null) {
					log.sendInfo(Bukkit.getPlayer(pet.getOwner()), 
							"Your pet, " + pet.getName() + " has gained " + exp + " experience!");
				
					Bukkit.getServer().getPluginManager().callEvent(new PetGainExpEvent(plugin, pet, exp));
				}
		
				break;
		}
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * Returns the most specific CreatureType whose entity class the entity is an instance of, so a
	 * subtype with a type of its own is not taken for its parent. Returns null when nothing matches.
	 */
	private CreatureType getCreatureType(Entity entity) {
		// Stays null when no creature type's class matches the entity, and the constructor then
		// takes the Player branch.
		CreatureType found = null;
		// The result does not depend on enum order for a chain of subclasses: a cave spider
		// matches SPIDER and CAVE_SPIDER, and whichever comes first, CAVE_SPIDER is kept.
		for(CreatureType type : CreatureType.values()){
			// The second test holds only when type's class is the same as found's class or a
			// subclass of it, so a later match can replace found only with something at least as
			// specific.
			if(type.getEntityClass().isInstance(entity) && (found == null || found.getEntityClass().isAssignableFrom(type.getEntityClass()))){
				found = type;
			}
		}
		return found;
	}
	
	/**
	 * Scans every pet in every profile and returns the first whose UUID equals the entity's, or
	 * null when none does; the cost grows with the total number of stored pets.
	 */
	private Pet getPet(Entity pet) {
		
		for(UserProfile profile : plugin.getDataList()) {
			
			for(Pet p : profile.getPets()){
				
				if(p.getUUID().equals(pet.getUniqueId())){
					return p;
				}
			}
		}
		return null;
	}
}
