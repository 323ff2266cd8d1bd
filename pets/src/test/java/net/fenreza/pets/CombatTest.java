/*
 * Drives combat through console commands and checks how registered pets deal damage, take damage
 * on a health of their own, die and earn experience. It checks both the printed text and the
 * entity listing. Each test starts from nameRex, which writes damage and defense coefficients of
 * 2.0 before start() so the server starts with them, joins and ops Alice, and gives her a tamed
 * wolf named Rex at x 5. The entity listing shows the wolf entity's health, while /pet list shows
 * the pet's own health, and several tests compare the two.
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Before;
import org.junit.Test;

public class CombatTest extends ServerTestBase {
	
	/**
	 * Entity id of Alice's registered wolf, set again before each test.
	 */
	private String rex;
	
	@Before
	public void nameRex() throws Exception {
		writeConfig("Damage-Coefficient: 2.0\nDefense-Coefficient: 2.0\n");
		start();
		run("join Alice", "op Alice");
		rex = namedWolf("Alice", "Rex", 5);
	}
	
	@Test
	public void aPetDealsDamageScaledByItsLevel() {
		String tom = spawn("ocelot", 7, 64, 0.5);
		run("tame Alice " + tom, "chat Alice Tom");
		String zombie = spawn("zombie", 9, 64, 0.5);
		// Rex's hit of 4 takes the zombie from 20 to 11 health; Tom, also level 1, then takes off
		// the same 9 more with 4.2, down to 2.
		run("attack " + rex + " " + zombie + " 4");
		assertThat(run("entities"), containsString(zombie + " Zombie 9.0 64.0 0.5 11.0/20.0"));
		run("attack " + tom + " " + zombie + " 4.2");
		assertThat(run("entities"), containsString(zombie + " Zombie 9.0 64.0 0.5 2.0/20.0"));
	}
	
	@Test
	public void aPetTakesDamageScaledByItsLevelUntilItIsSlain() {
		String zombie = spawn("zombie", 9, 64, 0.5);
		// Hits of 4 and 2 lower Rex's own health from 20 to 8, while the wolf entity itself shows
		// 18 of 20.
		run("attack " + zombie + " " + rex + " 4", "attack " + zombie + " " + rex + " 2");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp --  level 1.0  -- 8/20.0 hp"));
		assertThat(run("entities"), containsString(rex + " Wolf 5.0 64.0 0.5 18.0/20.0"));
		// A third hit of 4 slays Rex, tells Alice, removes the wolf from the world and drops Rex
		// from her list.
		assertThat(run("attack " + zombie + " " + rex + " 4"), containsString("[to Alice] Your pet, Rex has just been slain."));
		assertThat(run("entities"), not(containsString(rex + " Wolf")));
		assertThat(run("Alice /pet list"), not(containsString("Rex")));
	}
	
	@Test
	public void aHitAboveTheEntitysHealthLeavesAPetWithHealthAlive() throws Exception {
		// The server from nameRex is stopped first, so the next start reads a defense coefficient
		// of 0.5 instead of 2.0.
		run("stop");
		writeConfig("Defense-Coefficient: 0.5\n");
		start();
		run("join Alice", "op Alice");
		String max = namedWolf("Alice", "Max", 7);
		// A hit of 30 exceeds the wolf's 20 health, yet Max keeps 5 of its own and the entity is
		// left at 1.
		run("attack " + spawn("zombie", 9, 64, 0.5) + " " + max + " 30");
		assertThat(run("Alice /pet list"), containsString("Max: 0 xp --  level 1.0  -- 5/20.0 hp"));
		assertThat(run("entities"), containsString(max + " Wolf 7.0 64.0 0.5 1.0/20.0"));
	}
	
	@Test
	public void aPetHitOrSlainByAWolfOrAnotherPetLosesItsOwnHealth() {
		String tom = spawn("ocelot", 7, 64, 0.5);
		run("tame Alice " + tom, "chat Alice Tom");
		// One hit of 4 from a wild wolf and one of 2 from Tom bring Rex to 2; Tom's next hit of 2
		// slays Rex and gives Tom 3 experience.
		run("attack " + spawn("wolf", 9, 64, 0.5) + " " + rex + " 4", "attack " + tom + " " + rex + " 2");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp --  level 1.0  -- 2/20.0 hp"));
		String slain = run("attack " + tom + " " + rex + " 2");
		assertThat(slain, containsString("Your pet, Tom has gained 3 experience!"));
		assertThat(slain, containsString("Your pet, Rex has just been slain."));
		assertThat(run("Alice /pet list"), not(containsString("Rex")));
	}
	
	/** Cancels every damage event, as a protected region would. */
	public static class Shield implements Listener {
		@EventHandler
		public void onDamage(EntityDamageEvent event) {
			event.setCancelled(true);
		}
	}
	
	@Test
	public void aCancelledHitLeavesThePetsHealth() {
		// The listener is registered under the plugin named Pets; because it cancels the event,
		// Rex's own health stays at 20 after the hit of 4.
		Bukkit.getServer().getPluginManager().registerEvents(new Shield(), Bukkit.getServer().getPluginManager().getPlugin("Pets"));
		run("attack " + spawn("zombie", 9, 64, 0.5) + " " + rex + " 4");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp --  level 1.0  -- 20/20.0 hp"));
	}
	
	@Test
	public void killsGiveExperienceByKindAndLevels() {
		run("join Bob");
		// Each kill prints its experience: Bob 10 (level 2), zombie 5 (level 3), mushroomcow 2,
		// magmacube 4 and ocelot 10, which add up to the 31 shown at level 4; the killed ocelot
		// leaves the world, and the pigzombie, killed after that check, gives 6.
		String bob = run("attack " + rex + " Bob 100");
		assertThat(bob, containsString("Your pet, Rex has gained 10 experience!"));
		assertThat(bob, containsString("your pet, Rex, is now level 2.0"));
		String zombie = run("attack " + rex + " " + spawn("zombie", 7, 64, 0.5) + " 100");
		assertThat(zombie, containsString("Your pet, Rex has gained 5 experience!"));
		assertThat(zombie, containsString("your pet, Rex, is now level 3.0"));
		assertThat(run("attack " + rex + " " + spawn("mushroomcow", 7, 64, 0.5) + " 100"), containsString("has gained 2 experience!"));
		assertThat(run("attack " + rex + " " + spawn("magmacube", 7, 64, 0.5) + " 100"), containsString("has gained 4 experience!"));
		String ocelot = spawn("ocelot", 7, 64, 0.5);
		assertThat(run("attack " + rex + " " + ocelot + " 100"), containsString("Your pet, Rex has gained 10 experience!"));
		assertThat(run("entities"), not(containsString(ocelot + " Ocelot")));
		assertThat(run("Alice /pet list"), containsString("Rex: 31 xp --  level 4.0"));
		assertThat(run("attack " + rex + " " + spawn("pigzombie", 7, 64, 0.5) + " 100"), containsString("has gained 6 experience!"));
	}
	
	@Test
	public void anUnregisteredTamedWolfEarnsNothing() {
		String wolf = spawn("wolf", 9, 64, 0.5);
		run("tame Alice " + wolf);
		// A wolf tamed but never named in chat is not a pet, so its kill prints nothing at all,
		// which the comparison with the empty string checks.
		assertEquals("", run("attack " + wolf + " " + spawn("zombie", 7, 64, 0.5) + " 100"));
	}
}
