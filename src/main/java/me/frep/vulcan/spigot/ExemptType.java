/*
 * Lists conditions that exempt a player from a check; each constant wraps a predicate on
 * PlayerData that isExempt runs against the given data at call time, so game mode and death are
 * read live.
 */
package me.frep.vulcan.spigot;

import java.util.function.Predicate;

import org.bukkit.GameMode;

public enum ExemptType {

    SERVER_VERSION(data -> data.getServerVersion(new Object[0]) > 47),
    CLIENT_VERSION(data -> data.getClientVersion(new Object[0]) > 47),
    FAST(data -> data.getFlyingDelay(new Object[0]) < 25),
    SPECTATOR(data -> data.getPlayer(new Object[0]).getGameMode() == GameMode.SPECTATOR),
    CREATIVE(data -> data.getPlayer(new Object[0]).getGameMode() == GameMode.CREATIVE),
    DEATH(data -> data.getPlayer(new Object[0]).isDead());

    private final Predicate<PlayerData> condition;

    ExemptType(Predicate<PlayerData> condition) {
        this.condition = condition;
    }

    public boolean isExempt(PlayerData data) {
        return condition.test(data);
    }
}
