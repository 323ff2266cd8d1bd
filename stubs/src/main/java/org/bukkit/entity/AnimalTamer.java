package org.bukkit.entity;

/**
 * Stand-in for Bukkit's animal tamer: who can own a tamed animal.
 */
public interface AnimalTamer {
	
	String getName();
}
