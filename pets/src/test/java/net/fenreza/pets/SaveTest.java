/*
 * Checks that pets reach plugins/Pets/Pets.yml under the temporary folder through /petsave,
 * /petreload, a server stop and the auto-save timer, and that what is written loads back. read()
 * takes the file straight from disk, so each check sees only what has already been written.
 * Auto-save is turned on by writing config.yml before start().
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class SaveTest extends ServerTestBase {
	
	@Test
	public void petsaveWritesEveryProfilesPets() throws Exception {
		start();
		run("join Alice", "op Alice");
		namedWolf("Alice", "Rex", 5);
		assertThat(run("Alice /petsave"), containsString("[to Alice] Pets saved"));
		// Pets are stored under the owner, then the pet name, then fields such as ID and Exp,
		// indented by two spaces.
		assertThat(read("Pets.yml"), containsString("Alice:\n  Rex:\n    ID: "));
		assertThat(read("Pets.yml"), containsString("Exp: 0"));
	}
	
	@Test
	public void petreloadSavesThenLoadsAgain() throws Exception {
		start();
		run("join Alice", "op Alice");
		namedWolf("Alice", "Rex", 5);
		// The rename is shown in the file only after the reload, which holds Max by then.
		run("Alice /pet rename Rex Max");
		assertThat(run("Alice /petreload"), containsString("[to Alice] Pets reloaded"));
		assertThat(read("Pets.yml"), containsString("Max:"));
		assertThat(run("Alice /pet list"), containsString("Max: 0 xp"));
	}
	
	@Test
	public void theConsoleMaySaveAndReload() throws Exception {
		start();
		run("join Alice");
		namedWolf("Alice", "Rex", 5);
		// Alice is not opped here; the commands come from the console line with no player name.
		assertThat(run("/petsave"), containsString("Pets saved"));
		assertThat(read("Pets.yml"), containsString("Rex:"));
		assertThat(run("/petreload"), containsString("Pets reloaded"));
	}
	
	@Test
	public void saveAndReloadNeedPetsAdmin() throws Exception {
		start();
		run("join Bob");
		// Bob is not opped, so both commands are refused.
		assertThat(run("Bob /petsave"), containsString("You do not have permission"));
		assertThat(run("Bob /petreload"), containsString("You do not have permission"));
	}
	
	@Test
	public void aNameWithADotLoadsBackAfterARestart() throws Exception {
		start();
		run("join Alice", "op Alice");
		// ConfigurationSection.get and set split a path at each '.', so a key such as Mr.Rex under
		// Alice would be read as nested sections unless the separator changes; the restart checks
		// that the name comes back whole.
		namedWolf("Alice", "Mr.Rex", 5);
		run("stop");
		start();
		run("join Alice", "op Alice");
		assertThat(run("Alice /pet list"), containsString("Mr.Rex: 0 xp"));
	}
	
	@Test
	public void autoSaveWritesEveryInterval() throws Exception {
		writeConfig("enable-auto-save: true\nauto-save-interval: 1\n");
		start();
		// One tick runs before Rex exists; the later read needs Pets.yml to exist already, since
		// Files.readAllBytes throws otherwise.
		ticks(1);
		run("join Alice");
		namedWolf("Alice", "Rex", 5);
		assertThat(read("Pets.yml"), not(containsString("Rex")));
		// Twenty ticks later the interval has passed and Rex is in the file.
		ticks(20);
		assertThat(read("Pets.yml"), containsString("Rex:"));
	}
	
	@Test
	public void aRestartWithAutoSaveKeepsTheSavedPets() throws Exception {
		start();
		run("join Alice");
		namedWolf("Alice", "Rex", 5);
		run("stop");
		writeConfig("enable-auto-save: true\n");
		start();
		// The first auto-save after the restart must not write over the pets saved at the stop,
		// and the loaded Rex still lists once Alice joins.
		ticks(1);
		assertThat(read("Pets.yml"), containsString("Rex:"));
		run("join Alice", "op Alice");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp"));
	}
}
