// Stand-in for the server API's Player (the server API is not served here): a name, a game mode and
// whether the player is dead, which the stand-in server sets.
package org.bukkit.entity;

import org.bukkit.GameMode;

/**
 * A plain class here; in Bukkit, Player is an interface.
 */
public class Player {

    private final String name;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean dead;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
