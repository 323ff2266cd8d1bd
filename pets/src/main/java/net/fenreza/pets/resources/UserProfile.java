/*
 * Tracks one player's pets in a lazily created list, plus a naming flag with the UUID and type of
 * the pet being named.
 */
package net.fenreza.pets.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserProfile {
	
	private String name;
	private List<Pet> pets;
	private UUID namingUUID;
	private PetType namingType;
	private boolean isNaming = false;
	
	public UserProfile(String name){
		this.name = name;
	}
	
	public void addPet(Pet pet){
		if(pets == null){
			pets = new ArrayList<Pet>();
		}
		pets.add(pet);
	}
	
	/**
	 * Until a pet is added, each call returns a new empty list, so adding to that result is not
	 * kept.
	 */
	public List<Pet> getPets(){
		if(pets == null){
			return new ArrayList<Pet>();
		}
		return pets;	
	}
	
	public boolean isNaming(){
		return isNaming;
	}
	
	public void setNamingUUID(UUID id){
		namingUUID = id;
	}
	
	public UUID getNamingUUID(){
		return namingUUID;
	}
	
	public void setNamingType(PetType type){
		namingType = type;
	}
	
	public PetType getNamingType(){
		return namingType;
	}
	
	public void isNaming(boolean status){
		isNaming = status;
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * Removing from a profile with no list only creates an empty list.
	 */
	public void removePet(Pet pet){
		if(pets == null){
			pets = new ArrayList<Pet>();
		}
		pets.remove(pet);
	}

}
