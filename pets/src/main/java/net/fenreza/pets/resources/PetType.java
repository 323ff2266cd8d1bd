package net.fenreza.pets.resources;

/**
 * The kinds of animal a pet can be; taming limits count each kind apart.
 */
public enum PetType {
	/**
	 * Saved by name() and read back with valueOf, so renaming a constant breaks existing files.
	 */
	DOG, CAT
}
