package org.bukkit.entity;

/**
 * Stand-in for a Bukkit magma cube, a kind of slime.
 */
public class MagmaCube extends Slime {
}
