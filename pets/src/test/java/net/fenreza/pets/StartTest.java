/*
 * Checks that a stop writes the default config.yml and Pets.yml, and that a pet named before the
 * stop lists again after the next start.
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class StartTest extends ServerTestBase {
	
	@Test
	public void aNamedPetIsKeptAcrossARestart() throws Exception {
		start();
		run("join Alice", "op Alice");
		namedWolf("Alice", "Rex", 5);
		run("stop");
		assertThat(read("config.yml"), containsString("Base-Health: 20"));
		assertThat(read("Pets.yml"), containsString("Rex"));
		start();
		run("join Alice", "op Alice");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp"));
	}
}
