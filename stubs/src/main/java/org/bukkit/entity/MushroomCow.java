package org.bukkit.entity;

/**
 * Stand-in for a Bukkit mooshroom, a kind of cow.
 */
public class MushroomCow extends Cow {
}
