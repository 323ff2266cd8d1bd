/*
 * Holds one pet's owner name, display name, UUID, type, experience, level and health in memory.
 * The starting maximum health comes from the plugin config key Base-Health, and ConfigManager
 * reads and writes these fields when saving and loading.
 */
package net.fenreza.pets.resources;

import java.util.UUID;

import net.fenreza.pets.Pets;

public class Pet {
	
	private String owner, name;
	private UUID id;
	private long exp = 0;
	private double level = 1, maxHealth;
	private boolean isFighting = false;
	private PetType type;
	/**
	 * This initializer runs before the constructor assigns maxHealth, so it yields 0; the
	 * constructor then copies the configured value in.
	 */
	private double health = maxHealth;
	
	public Pet(Pets plugin, String owner, String name, UUID id){
		this.owner = owner;
		this.name = name;
		this.id = id;
		maxHealth = plugin.getConfig().getDouble("Base-Health");
		health = maxHealth;
	}
	public Pet(Pets plugin, String owner, String name, UUID id, PetType type){
		this(plugin, owner, name, id);
		this.type = type;
	}
	public PetType getType(){
		return type;
	}
	public double getMaxHealth(){
		return maxHealth;
	}
	/**
	 * Current health is not clamped or changed here, so a pet can hold more health than its new
	 * maximum.
	 */
	public void setMaxHealth(double newMaxHealth){
		maxHealth = newMaxHealth;
	}
	public boolean isFighting(){
		return isFighting;
	}
	public void isFighting(boolean status){
		isFighting = status;
	}
	public double getLevel(){
		return level;
	}
	public void setLevel(double level){
		this.level = level;
	}
	public long getExp(){
		return exp;
	}
	public String getName(){
		return name;
	}
	public String getOwner(){
		return owner;
	}
	public UUID getUUID(){
		return id;
	}
	public void setExp(long exp){
		this.exp = exp;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setHealth(double newHealth){
		this.health = newHealth;
	}
	public double getHealth(){
		return health;
	}
	

}
