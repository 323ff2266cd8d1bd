/*
 * Main plugin class. It holds the list of user profiles that the listeners and commands read and
 * change, and offers helpers to find a profile, a pet's entity or the living entity a player is
 * looking at. On enable it loads pets through ConfigManager, can schedule a repeating
 * save-then-reload task, sets up Vault permissions, and registers the commands and listeners. On
 * disable it saves all pets.
 */
package net.fenreza.pets;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;
import net.fenreza.pets.commands.AdminCommands;
import net.fenreza.pets.commands.AggroCommand;
import net.fenreza.pets.commands.PetCommands;
import net.fenreza.pets.commands.SpawnCatCommand;
import net.fenreza.pets.commands.SpawnWolfCommand;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.UserProfile;
import net.fenreza.pets.util.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Pets extends JavaPlugin implements Listener {
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Shared profile list. It stays null until setDataList is called, and most readers reach it
	 * through getDataList.
	 */
	private List<UserProfile> dataList;
	public static Economy economy;
	public static Permission permissions;
	public static boolean hasPerms;
	
	/**
	 * The owner must be online, because getPlayer is dereferenced directly. Only the world the
	 * owner is in now is searched, so a pet in another world also gives null.
	 */
	public Entity getEntityFromPet(Pet pet) {
		List<Entity> entities = Bukkit.getServer().getPlayer(pet.getOwner()).getWorld().getEntities();
		for(Entity entity : entities)
			if(entity.getUniqueId().equals(pet.getUUID()))
				return entity;
		return null; //the pet no longer exists
	}
	
	/** Returns an empty list when no data has been loaded yet. **/
	public List<UserProfile> getDataList(){
		// The fresh list is not stored, so anything added to it is not kept in dataList.
		if(dataList == null)
			return new ArrayList<UserProfile>();
		return dataList;
	}
	
	/**
	 * Picks the first living entity, in getNearbyEntities order rather than by distance, that
	 * stands in a line-of-sight block's column at that block's Y or one above it.
	 */
	public LivingEntity getTarget(Player player, int maxRange) {
		if(player.getLocation().getY() > player.getWorld().getMaxHeight())
			return null;
		
		List<Block> blockslist = player.getLineOfSight(null, maxRange);
		List<Entity> entitylist = player.getNearbyEntities(maxRange,maxRange,maxRange);

		for (Entity entity : entitylist) {
			if (entity instanceof LivingEntity) {
				for (Block block : blockslist) {
					Location entityLocation = entity.getLocation();
					Location blockLocation = block.getLocation();
					
					if (entityLocation.getBlockX() == blockLocation.getBlockX() && entityLocation.getBlockZ() == blockLocation.getBlockZ()) {
						// With a sight block at (10, 64, 5), an entity at block (10, 65, 5)
						// matches because 65 - 64 = 1 < 2. An entity at Y 66 does not match, since
						// the difference is 2.
						if (entityLocation.getBlockY() >= blockLocation.getBlockY() && entityLocation.getBlockY() - blockLocation.getBlockY() < 2)
							return (LivingEntity) entity;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void onDisable() {
		new ConfigManager(this).savePets(); //saves each Pet's data
		log.info("has been disabled");
	}

    @Override
	public void onEnable() {
    	if(enableAutoSave()) {
    		new ConfigManager(this).loadPets(); //loads once, so that the first save keeps the saved pets
           //autoSave
            getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

				@Override
				public void run() {
					// Saving before reloading writes out the in-memory changes, so the reload does
					// not drop them.
					new ConfigManager(Pets.this).savePets();   
					new ConfigManager(Pets.this).loadPets();
				}
            }, 0L, 20 * getConfig().getLong("auto-save-interval"));
    	} else {
    		new ConfigManager(this).loadPets(); //loads each Pet's data
    	}
        
        setupPerms();
        getCommand("aggro").setExecutor(new AggroCommand(this));
        getCommand("petreload").setExecutor(new AdminCommands(this));
        getCommand("petsave").setExecutor(new AdminCommands(this));
        getCommand("pet").setExecutor(new PetCommands(this));
        getCommand("spawnwolf").setExecutor(new SpawnWolfCommand(this));
        getCommand("spawncat").setExecutor(new SpawnCatCommand(this));
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new PetDamageManager(this), this);
        getServer().getPluginManager().registerEvents(new PetDeathManager(this), this);
        getServer().getPluginManager().registerEvents(new PetTameManager(this), this);
        getConfig().options().copyDefaults(true);
        saveConfig();
	    log.info("has been enabled");
	}

    private boolean enableAutoSave() {
    	return getConfig().getBoolean("enable-auto-save");
    }
    
    /**
     * hasPerms is true only when Vault is installed and a Permission provider is registered.
     * Otherwise it is false and permissions stays unset.
     */
    private void setupPerms() {
    	if(getServer().getPluginManager().getPlugin("Vault") != null) {
    		RegisteredServiceProvider<Permission> prov = getServer().getServicesManager()
    				.getRegistration(Permission.class);
    		
    		if(prov == null) {
    			log.warning("No permissions system found. Using default permissions.");
    			hasPerms = false;
    			return;
    		} else {
    			permissions = prov.getProvider();
    			log.info("Permissions system found! Using " + prov.getPlugin().getDescription().getName() + " for permissions!");
    			hasPerms = true;
    			return;
    		}
    	}
    	log.warning("No permissions system found. Using default permissions.");
		hasPerms = false;
		return;
    }
    
    public void setDataList(List<UserProfile> profs) {
    	// Clearing the old list empties it for every holder of that reference. If profs is the
    	// same list, it is emptied too.
    	if(dataList != null)
    		dataList.clear();
    	dataList = profs;
    }
    
    public void warningLog(String msg) {
    	log.log(Level.WARNING, msg);	
    }
    
    public UserProfile getUserProfile(Player player) {
		if(player == null)
			return null;
		// Names are compared case-insensitively, and the first match wins.
		for(UserProfile data : dataList)
			if(data.getName().equalsIgnoreCase(player.getName()))
				return data;
		return null;
	}
}
