/*
 * Checks the /pet subcommands as Alice, opped in joinAlice, runs them from her console line. When
 * no name is given, most subcommands act on the animal she looks at. Tests therefore run look
 * first, and the point looked at picks the entity spawned there. Pets are mostly made with
 * namedWolf, whose chat line after a tame registers the pet without /pet new. Each check reads
 * only what the lines of one run call printed.
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Before;
import org.junit.Test;

/**
 * A player looks at an animal (getTarget) and runs /pet.
 */
public class PetCommandsTest extends ServerTestBase {
	
	@Before
	public void joinAlice() throws Exception {
		start();
		run("join Alice", "op Alice");
	}
	
	@Test
	public void newRegistersOwnTamedWolf() {
		// Looking at the ground block below y 64 lets /spawnwolf place an owned wolf there, and
		// the same gaze lets /pet new find it.
		run("look Alice 5 63 0.5", "Alice /spawnwolf");
		assertThat(run("Alice /pet new Rex"), containsString("You have registered your pet!"));
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp"));
	}
	
	@Test
	public void newRefusesWhatItMayNotRegister() {
		String wolf = spawn("wolf", 5, 64, 0.5);
		String other = spawn("wolf", 5, 64, 5.5);
		spawn("zombie", -4, 64, 0.5);
		String bobs = spawn("wolf", 0.5, 64, -4);
		// Four targets at separate points: a wild wolf, a second wolf Alice tames later, a zombie
		// and a wolf tamed by Bob; each look below picks one of them.
		run("join Bob", "tame Bob " + bobs, "look Alice 5 64 0.5");
		assertThat(run("Alice /pet new Rex"), containsString("You must tame it first!"));
		run("tame Alice " + wolf, "chat Alice Rex");
		assertThat(run("Alice /pet new Max"), containsString("You already registered this pet!"));
		assertThat(run("Alice /pet new"), containsString("Invalid Argument Length"));
		// The other wolf is tamed without a chat line, so it is not yet a pet, and the name Rex is
		// already taken by the first.
		run("tame Alice " + other, "look Alice 5 64 5.5");
		assertThat(run("Alice /pet new Rex"), containsString("You already own a pet with the same name!"));
		// The zombie and Bob's wolf are refused with different messages.
		run("look Alice -4 64 0.5");
		assertThat(run("Alice /pet new Zed"), containsString("You cannot register another's pet!"));
		run("look Alice 0.5 64 -4");
		assertThat(run("Alice /pet new Bo"), containsString("It does not belong to you!"));
	}
	
	@Test
	public void newRegistersAWolfAsADogForTheTamingLimit() {
		String wolf = spawn("wolf", 5, 64, 0.5);
		// The node allows one dog; the wolf named in chat and then given to /pet new counts toward
		// it, so the next tame is refused.
		run("perm Alice pets.limit.dogs.1", "tame Alice " + wolf, "look Alice 5 64 0.5", "Alice /pet new Rex");
		assertThat(run("tame Alice " + spawn("wolf", 7, 64, 0.5)), containsString("You cannot tame any more dogs"));
	}
	
	@Test
	public void listShowsOwnPetsAndAnotherPlayers() {
		namedWolf("Alice", "Rex", 5);
		String bobs = spawn("wolf", 7, 64, 0.5);
		run("join Bob", "tame Bob " + bobs, "chat Bob Fido");
		String own = run("Alice /pet list");
		// The header gives the owner and page n of the total; the detail line has a double space
		// before and after level.
		assertThat(own, containsString("===== Alice's PETS (1/1) ====="));
		assertThat(own, containsString("Rex: 0 xp --  level 1.0  -- 20/20.0 hp"));
		String others = run("Alice /pet list Bob");
		assertThat(others, containsString("===== Bob's PETS (1/1) ====="));
		assertThat(others, containsString("Fido: 0 xp"));
	}
	
	@Test
	public void listPagesStayInRange() {
		// Page 1 holds Pet0 and Pet4 and page 2 holds Pet9 but not Pet4, so the ten pets span two
		// pages.
		for (int i = 0; i < 10; i++)
			namedWolf("Alice", "Pet" + i, 5 + i);
		String second = run("Alice /pet list 2");
		assertThat(second, containsString("(2/2)"));
		assertThat(second, containsString("Pet9"));
		assertThat(second, not(containsString("Pet4")));
		// A page past the end (3), and page 0 given after the player's name, both fall back to
		// page 1.
		String beyond = run("Alice /pet list 3");
		assertThat(beyond, containsString("(1/2)"));
		assertThat(beyond, containsString("Pet0"));
		String zero = run("Alice /pet list Alice 0");
		assertThat(zero, containsString("(1/2)"));
		assertThat(zero, containsString("Pet4"));
	}
	
	@Test
	public void listOfAPlayerNotOnline() {
		// Zed never joined, so there is no user data with or without a page number.
		assertThat(run("Alice /pet list Zed"), containsString("No user data"));
		assertThat(run("Alice /pet list Zed 2"), containsString("No user data"));
	}
	
	@Test
	public void renameThePetLookedAtOrByName() {
		namedWolf("Alice", "Rex", 5);
		namedWolf("Alice", "Tom", 9);
		run("look Alice 5 64 0.5");
		// Names compare ignoring case, so tom clashes with Tom; with one argument the looked-at
		// pet is renamed, and with two the first argument names the pet.
		assertThat(run("Alice /pet rename tom"), containsString("You already own a pet with the same name!"));
		assertThat(run("Alice /pet rename Rex Tom"), containsString("You already own a pet with the same name!"));
		assertThat(run("Alice /pet rename Max"), containsString("You pet, Rex, is now known as Max!"));
		assertThat(run("Alice /pet rename max Bo"), containsString("Your pet, Max, is now known as Bo!"));
		assertThat(run("Alice /pet list"), containsString("Bo: 0 xp"));
	}
	
	@Test
	public void releaseThePetLookedAtOrByName() {
		String rex = namedWolf("Alice", "Rex", 5);
		namedWolf("Alice", "Max", 7);
		run("look Alice 5 64 0.5");
		assertThat(run("Alice /pet release"), containsString("You have unregistered Rex!"));
		// Release keeps the wolf in the world at full health but clears its owner.
		assertThat(run("entities"), containsString(rex + " Wolf 5.0 64.0 0.5 20.0/20.0 owner=-"));
		assertThat(run("Alice /pet release max"), containsString("You have unregistered Max!"));
		assertThat(run("Alice /pet list"), not(containsString("Max")));
	}
	
	@Test
	public void aPlayerWithNoProfileIsToldSo() {
		// Alice tames a wolf but never names it, then reloads; every lookup, by gaze or by name,
		// then fails with its own message.
		run("tame Alice " + spawn("wolf", 5, 64, 0.5), "Alice /petreload", "look Alice 5 64 0.5");
		assertThat(run("Alice /pet rename Max"), containsString("You have not registered your pet!"));
		assertThat(run("Alice /pet rename Rex Max"), containsString("You do not have a pet by the name of Rex!"));
		assertThat(run("Alice /pet release Rex"), containsString("You do not have a pet by the name of Rex!"));
		assertThat(run("Alice /pet info Rex"), containsString("That pet does not exist!"));
	}
	
	@Test
	public void infoOnThePetLookedAtOrByName() {
		String wolf = spawn("wolf", 5, 64, 0.5);
		run("join Bob", "tame Bob " + wolf, "chat Bob Rex", "look Alice 5 64 0.5");
		String looked = run("Alice /pet info");
		assertThat(looked, containsString("Name: Rex"));
		assertThat(looked, containsString("Owner: Bob"));
		// Bob needs op to run /pet; his lookup by the lower-case name still finds Rex.
		assertThat(run("op Bob", "Bob /pet info rex"), containsString("Exp: 0"));
	}
	
	@Test
	public void infoOnAnUnregisteredWolfOnlyWarns() {
		run("tame Alice " + spawn("wolf", 5, 64, 0.5), "look Alice 5 64 0.5");
		String out = run("Alice /pet info");
		assertThat(out, containsString("That pet has not been registered yet!"));
		// The warning comes alone, without the wrong-syntax text that would follow a false return
		// from the executor.
		assertThat(out, not(containsString("Wrong syntax")));
	}
	
	@Test
	public void idShowsWhatIsLookedAt() {
		String wolf = spawn("wolf", 5, 64, 0.5);
		run("look Alice 5 64 0.5");
		String out = run("Alice /pet id");
		assertThat(out, containsString("[to Alice] class org.bukkit.entity.Wolf"));
		// Appending the line separator checks that the id ends the printed line rather than
		// beginning a longer number.
		assertThat(out, containsString("[to Alice] " + wolf + System.lineSeparator()));
		// A point at y 200 is open air with nothing there.
		assertThat(run("look Alice 0.5 200 0.5", "Alice /pet id"), containsString("You are not looking at a living entity!"));
	}
}
