package org.bukkit.entity;

/**
 * Stand-in for a Bukkit wolf; the ones spawned here are adults (age 0).
 */
public class Wolf extends TameableAnimal {
	
	private boolean angry, sitting;
	private LivingEntity target;
	
	@Override
	public EntityType getType() {
		return EntityType.WOLF;
	}
	
	public int getAge() {
		// Fixed at 0 in this stub; Bukkit reports the wolf's real age.
		return 0;
	}
	
	public boolean isAngry() {
		return angry;
	}
	
	public void setAngry(boolean angry) {
		this.angry = angry;
	}
	
	public LivingEntity getTarget() {
		return target;
	}
	
	public void setTarget(LivingEntity target) {
		this.target = target;
	}
	
	public void setSitting(boolean sitting) {
		this.sitting = sitting;
	}
}
