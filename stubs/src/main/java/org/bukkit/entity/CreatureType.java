package org.bukkit.entity;

/**
 * Stand-in for Bukkit's creature types, each with its entity class.
 */
public enum CreatureType {
	/**
	 * No constants for mooshroom or magma cube here, though Bukkit's CreatureType lists both.
	 */
	CREEPER(Creeper.class), SKELETON(Skeleton.class), SPIDER(Spider.class), GIANT(Giant.class),
	ZOMBIE(Zombie.class), SLIME(Slime.class), GHAST(Ghast.class), PIG_ZOMBIE(PigZombie.class),
	ENDERMAN(Enderman.class), CAVE_SPIDER(CaveSpider.class), SILVERFISH(Silverfish.class),
	BLAZE(Blaze.class), ENDER_DRAGON(EnderDragon.class), PIG(Pig.class), SHEEP(Sheep.class),
	COW(Cow.class), CHICKEN(Chicken.class), SQUID(Squid.class), WOLF(Wolf.class),
	SNOWMAN(Snowman.class), VILLAGER(Villager.class), OCELOT(Ocelot.class);
	
	private final Class<? extends Entity> entityClass;
	
	CreatureType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}
	
	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
