package org.bukkit.entity;

/**
 * Stand-in for a Bukkit cave spider, a kind of spider.
 */
public class CaveSpider extends Spider {
}
