/*
 * Two fixed flags: isFlowEnabled always returns true, isFlowDisabled always false.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

public final class BadPacketsZ {

    public static boolean isFlowEnabled() {
        return true;
    }

    public static boolean isFlowDisabled() {
        return false;
    }
}
