/*
 * Checks taming through console tame and chat lines. A tame by a player starts a prompt, and that
 * player's next chat line names the pet instead of reaching other players. Limits come from
 * permission nodes pets.limit.dogs or pets.limit.cats, followed by a number or infinite, and
 * wolves count as dogs and ocelots as cats. Disable-Taming in config.yml turns one kind off. A
 * refused tame leaves the animal unowned in the entity listing, and some tests restart to check
 * that saved pets still count.
 */
package net.fenreza.pets;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class TamingTest extends ServerTestBase {
	
	@Test
	public void aTamedWolfIsNamedByTheNextChatLine() throws Exception {
		start();
		run("join Alice", "join Bob", "op Alice");
		assertThat(run("tame Alice " + spawn("wolf", 5, 64, 0.5)), containsString("Enter the name of this pet!"));
		String named = run("chat Alice Rex");
		assertThat(named, containsString("[to Alice] You now own a pet with the name Rex!"));
		// The naming line is not broadcast; Bob only sees the next ordinary line.
		assertThat(named, not(containsString("<Alice> Rex")));
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp --  level 1.0  -- 20/20.0 hp"));
		assertThat(run("chat Alice hello"), containsString("[to Bob] <Alice> hello"));
	}
	
	@Test
	public void namingRefusesNamesAndRetamingStartsNone() throws Exception {
		start();
		run("join Alice");
		String rex = namedWolf("Alice", "Rex", 5);
		run("tame Alice " + spawn("ocelot", 7, 64, 0.5));
		// Rejected names keep the prompt open for the ocelot: two words, then a case-insensitive
		// clash with Rex, before Tom is accepted.
		assertThat(run("chat Alice Tom Cat"), containsString("Your pet's name can only be one word!"));
		assertThat(run("chat Alice rex"), containsString("You already have a pet named Rex! Enter a new name!"));
		assertThat(run("chat Alice Tom"), containsString("You now own a pet with the name Tom!"));
		// Taming a pet that is already registered gives no new prompt.
		String retamed = run("tame Alice " + rex);
		assertThat(retamed, containsString("You just retamed your pet, Rex!"));
		assertThat(retamed, not(containsString("Enter the name")));
	}
	
	@Test
	public void aDogLimitCapsDogsWhileCatsCountApart() throws Exception {
		start();
		run("join Alice", "perm Alice pets.limit.dogs.1", "perm Alice pets.limit.cats.1");
		namedWolf("Alice", "Rex", 5);
		String second = spawn("wolf", 7, 64, 0.5);
		assertThat(run("tame Alice " + second), containsString("You cannot tame any more dogs"));
		assertThat(run("entities"), containsString(second + " Wolf 7.0 64.0 0.5 20.0/20.0 owner=-"));
		// The wolves have hit the one-dog cap, but the cat limit counts apart.
		assertThat(run("tame Alice " + spawn("ocelot", 9, 64, 0.5)), containsString("Enter the name of this pet!"));
	}
	
	@Test
	public void infiniteIsNoCapAndABadValueCancels() throws Exception {
		start();
		run("join Alice", "perm Alice pets.limit.dogs.infinite");
		namedWolf("Alice", "Rex", 5);
		assertThat(run("tame Alice " + spawn("wolf", 7, 64, 0.5)), containsString("Enter the name of this pet!"));
		String cat = spawn("ocelot", 9, 64, 0.5);
		// A limit value that is neither a number nor infinite cancels Bob's tame and leaves the
		// ocelot unowned.
		run("join Bob", "perm Bob pets.limit.cats.many");
		assertThat(run("tame Bob " + cat), containsString("An error has occured in collecting permission data."));
		assertThat(run("entities"), containsString(cat + " Ocelot 9.0 64.0 0.5 20.0/20.0 owner=-"));
	}
	
	@Test
	public void disableTamingSwitchesCancelEveryTameOfTheirKind() throws Exception {
		writeConfig("Disable-Taming:\n  Dogs: true\n");
		start();
		run("join Alice");
		String wolf = spawn("wolf", 5, 64, 0.5);
		// With dogs disabled, the wolf tame gives no prompt and the wolf stays unowned, while an
		// ocelot still prompts.
		assertThat(run("tame Alice " + wolf), not(containsString("Enter the name")));
		assertThat(run("entities"), containsString(wolf + " Wolf 5.0 64.0 0.5 20.0/20.0 owner=-"));
		assertThat(run("tame Alice " + spawn("ocelot", 7, 64, 0.5)), containsString("Enter the name"));
		run("stop");
		// The second start sees only Cats disabled.
		writeConfig("Disable-Taming:\n  Cats: true\n");
		start();
		run("join Alice");
		assertThat(run("tame Alice " + spawn("ocelot", 7, 64, 0.5)), not(containsString("Enter the name")));
	}
	
	@Test
	public void aLimitStillHoldsAfterARestart() throws Exception {
		start();
		run("join Alice", "perm Alice pets.limit.dogs.1");
		namedWolf("Alice", "Rex", 5);
		run("stop");
		start();
		// Permissions are given again after rejoining, and the loaded Rex still fills the one-dog
		// limit.
		run("join Alice", "perm Alice pets.limit.dogs.1");
		assertThat(run("tame Alice " + spawn("wolf", 7, 64, 0.5)), containsString("You cannot tame any more dogs"));
	}
	
	@Test
	public void aJoiningPlayerGetsAProfile() throws Exception {
		start();
		run("join Alice", "op Alice", "join Bob");
		// Bob has no pets, but his profile exists from joining, so the list shows page 1 of 1.
		assertThat(run("Alice /pet list Bob"), containsString("===== Bob's PETS (1/1) ====="));
	}
	
	@Test
	public void regainedHealthRaisesThePetsOwnHealth() throws Exception {
		start();
		run("join Alice", "op Alice");
		String wolf = namedWolf("Alice", "Rex", 5);
		// A hit of 4 and then a heal of 3 leave the pet at 19 of 20.
		run("attack " + spawn("zombie", 7, 64, 0.5) + " " + wolf + " 4", "heal " + wolf + " 3");
		assertThat(run("Alice /pet list"), containsString("Rex: 0 xp --  level 1.0  -- 19/20.0 hp"));
	}
}
