package net.milkbowl.vault.economy;

/**
 * Stand-in for Vault's economy service; the plugin only declares a field of this type.
 */
public interface Economy {
}
