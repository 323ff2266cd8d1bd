package net.milkbowl.vault.permission;

/**
 * Stand-in for Vault's permission service; the plugin only looks it up and keeps it.
 */
public abstract class Permission {
}
