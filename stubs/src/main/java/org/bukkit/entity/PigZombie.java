package org.bukkit.entity;

/**
 * Stand-in for a Bukkit pig zombie, a kind of zombie.
 */
public class PigZombie extends Zombie {
}
