package org.bukkit.entity;

/**
 * Stand-in for the Bukkit creature of this name.
 */
public class Giant extends LivingEntity {
}
