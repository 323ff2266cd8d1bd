/*
 * Checks /spawnwolf, /spawncat and /aggro through the entity listing, which prints each animal's
 * position, health and owner and, when set, its anger and target. joinAlice keeps Alice's entity
 * id, because an aggro target shows as the player's id. Wolves are spawned at x 3 and x 8, so a
 * radius of 5 reaches only the near one while the default of 10 reaches both.
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SpawnAndAggroTest extends ServerTestBase {
	
	/**
	 * Entity id of Alice, matched against target= in the listing.
	 */
	private String alice;
	
	@Before
	public void joinAlice() throws Exception {
		start();
		alice = join("Alice");
		run("op Alice");
	}
	
	@Test
	public void spawnwolfAndSpawncatSpawnOwnedAnimalsAboveTheBlockLookedAt() {
		run("look Alice 5 63 0.5");
		// The count argument 2 makes two wolves; the cat command without a count makes a single
		// ocelot.
		assertThat(run("Alice /spawnwolf 2"), containsString("Look at that cute wolf!"));
		assertThat(run("Alice /spawncat"), containsString("Look at that cute little kitty!"));
		String entities = run("entities");
		// split with limit -1 keeps trailing empty parts, so parts minus one counts every match
		// even when the last match ends the text: two owned wolves and one ocelot.
		assertEquals(2, entities.split("Wolf 3.0 64.0 0.0 20.0/20.0 owner=Alice", -1).length - 1);
		assertEquals(1, entities.split("Ocelot 3.0 64.0 0.0 20.0/20.0 owner=Alice", -1).length - 1);
		run("join Bob");
		// Bob is not opped.
		assertThat(run("Bob /spawnwolf"), containsString("You do not have permission"));
		assertThat(run("Bob /spawncat"), containsString("You do not have permission"));
	}
	
	@Test
	public void aggroTurnsNearbyWolvesOnAPlayer() {
		String near = spawn("wolf", 3, 64, 0.5);
		String far = spawn("wolf", 8, 64, 0.5);
		String bob = join("Bob");
		// Without arguments, Alice targets herself with the default radius of 10, which reaches
		// the far wolf at 8.
		assertThat(run("Alice /aggro"), containsString("[to Alice] Warning: Prepare yourself to fight all nearby wolves within a radius of 10!"));
		assertThat(run("entities"), containsString(far + " Wolf 8.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + alice));
		// A player name sends the warning to that player and turns the wolves on him.
		assertThat(run("Alice /aggro Bob"), containsString("[to Bob] Warning: Prepare yourself"));
		assertThat(run("entities"), containsString(far + " Wolf 8.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + bob));
		// Radius 5 turns only the near wolf at 3 on Alice; the far wolf keeps Bob.
		run("Alice /aggro 5");
		assertThat(run("entities"), containsString(near + " Wolf 3.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + alice));
		assertThat(run("entities"), containsString(far + " Wolf 8.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + bob));
		run("Alice /aggro 5 Bob");
		assertThat(run("entities"), containsString(near + " Wolf 3.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + bob));
		// Radius and name may come in either order: the plain aggro turns both wolves on Alice,
		// then radius 5 turns only the near one on Bob.
		run("Alice /aggro", "Alice /aggro Bob 5");
		assertThat(run("entities"), containsString(near + " Wolf 3.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + bob));
		assertThat(run("entities"), containsString(far + " Wolf 8.0 64.0 0.5 20.0/20.0 owner=- angry=true target=" + alice));
	}
	
	@Test
	public void aggroRefusesWhatItCannotDo() {
		run("join Bob");
		assertThat(run("Alice /aggro Zed"), containsString("Player not online"));
		assertThat(run("Alice /aggro 5 Zed"), containsString("Player not online"));
		// Two words where a radius or a player name is expected.
		assertThat(run("Alice /aggro a b"), containsString("Invalid Argument"));
		assertThat(run("Bob /aggro Alice"), containsString("You do not have permission"));
		// From the console both forms print nothing at all.
		assertEquals("", run("/aggro Bob", "/aggro 5 Bob"));
	}
}
