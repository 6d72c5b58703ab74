/*
 * Declares the three per-player permission checks that Config implements for bot access.
 */
package icu.azim.tgconsole.util;

public abstract class AccessManager {
    public abstract boolean canRunCmd(String player,String cmd);
    public abstract boolean isAdmin(String player);
    public abstract boolean canInteract(String player);
}
