/*
 * Keeps every player profile and its pets in Pets.yml under the plugin data folder, using a line
 * break as the path separator. savePets empties the file and writes the plugin's current data list
 * back. loadPets reads each stored player and hands the plugin a new list holding only the
 * profiles that still own pets.
 */
package net.fenreza.pets.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import net.fenreza.pets.Pets;
import net.fenreza.pets.resources.Pet;
import net.fenreza.pets.resources.PetType;
import net.fenreza.pets.resources.UserProfile;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
	
	private Pets plugin;
	private Log log = new Log();
	private File petConfigFile = null;
	private FileConfiguration petConfig = null;
	
	public ConfigManager(Pets plugin) {
		this.plugin = plugin;
		if (petConfigFile == null) {
			petConfigFile = new File(plugin.getDataFolder(), "Pets.yml");
		}
		if (petConfig == null) { 
			petConfig = YamlConfiguration.loadConfiguration(petConfigFile);
			// Pet names may hold dots, so paths split on a line break, which no chat name holds.
			petConfig.options().pathSeparator('\n');
		}
		// Loading runs before this check, so a missing file loads as an empty config and is
		// created on disk only afterwards.
		if(!petConfigFile.exists()){
			try {
				petConfigFile.createNewFile();
			} catch (IOException e) {
				plugin.warningLog("Pets.yml not found. creating file");
			}
		}

	}

	public void reloadPets() {
	    if (petConfigFile == null) {
	    	petConfigFile = new File(plugin.getDataFolder(), "Pets.yml");
	        if(!petConfigFile.exists()){
				try {
					petConfigFile.createNewFile();
				} catch (IOException e) {
					plugin.warningLog("Pets.yml not found. creating file");
				}
			}
	    }
	    petConfig = YamlConfiguration.loadConfiguration(petConfigFile);
	    petConfig.options().pathSeparator('\n');
	}

	public void savePets(){
		if((petConfigFile == null || petConfig == null)){
		    return;
		}else{
			// The in-memory config is dropped and re-read from disk, so changes made to it since
			// the last load are not written.
			petConfig = YamlConfiguration.loadConfiguration(petConfigFile);
			petConfig.options().pathSeparator('\n');
			
			if(plugin.getDataList() == null){
				log.info("No pets found");
				return;
			}
			// This pass only reports, at severe level, each stored player whose section is empty.
			for(String profile : petConfig.getKeys(false)){
				ConfigurationSection profSection = petConfig.getConfigurationSection(profile);
				if(profSection.getKeys(false).isEmpty()){
					log.severe(profile);
				}
			}
			// Clear the file before writing the current profiles back
			for(String profile : petConfig.getKeys(false)){
				petConfig.set(profile, null);
			}
			try {
				petConfig.save(petConfigFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Sections are keyed by profile name, then pet name, so two same-named pets of one
			// player share a section and the later one's values win. For owner Steve and pet Rex,
			// the ID goes under the path Steve, Rex, ID joined by line breaks. Max health and
			// fighting state are not stored.
			for(UserProfile profile : plugin.getDataList()){
				ConfigurationSection userSection = petConfig.createSection(profile.getName());
				for(Pet pet : profile.getPets()){
					ConfigurationSection petSection = userSection.createSection(pet.getName());
					petSection.set("ID", pet.getUUID().toString());
					petSection.set("Exp", pet.getExp());
					petSection.set("Health", pet.getHealth());
					petSection.set("Level", pet.getLevel());
					petSection.set("Type", pet.getType().name());
				}
			}
		}
	    try {
			petConfig.save(petConfigFile);
		} catch (IOException e) {
			Logger.getLogger("Minecraft").severe("[" + plugin + "] Could not save config to " + petConfigFile);
		}
	    log.info("Pets saved");
	}
	
	@SuppressWarnings("deprecation")
	public void loadPets(){
		if(petConfig == null){
			reloadPets();
		}
		List<UserProfile> userList = new ArrayList<UserProfile>();
		for(String profile : petConfig.getKeys(false)){
			ConfigurationSection userSection = petConfig.getConfigurationSection(profile);
			UserProfile newUser;
			// A stored player is rebuilt from the file when no profiles are in memory or no online
			// player has that name; otherwise that online player's in-memory profile is kept as it
			// is.
			if(plugin.getDataList().isEmpty() || plugin.getServer().getPlayer(profile) == null){
				newUser = new UserProfile(profile);		
				for(String pet : petConfig.getConfigurationSection(profile).getKeys(false)){
					ConfigurationSection petSection = userSection.getConfigurationSection(pet);
					UUID ID = UUID.fromString(petSection.getString("ID"));
					long exp = petSection.getLong("Exp");
					double health = petSection.getDouble("Health");
					double level = petSection.getDouble("Level");
					// Max health comes from Base-Health again, not from the file; the saved
					// health, level and exp then replace the defaults.
					Pet newPet = new Pet(plugin, profile, pet, ID, PetType.valueOf(petSection.getString("Type")));
					newPet.setHealth(health);
					newPet.setLevel(level);
					newPet.setExp(exp);
					newUser.addPet(newPet);
				}
			}else{
				UserProfile oldUser = plugin.getUserProfile(plugin.getServer().getPlayer(profile));
				newUser = oldUser;
			}
			if(newUser.getPets() == null || newUser.getPets().isEmpty()){
				log.info("player " + newUser.getName() + " has no pets. Removing from memory.");
			}else{
				userList.add(newUser);
				log.info(newUser.getName());
			}
			// Each key is removed from the in-memory config once it is read, so after a load
			// petConfig holds no profiles until it is reloaded.
			petConfig.set(profile, null);
		}
		// The list passed here holds only profiles found in the file that own pets.
		plugin.setDataList(userList);
	}
	
	
}
