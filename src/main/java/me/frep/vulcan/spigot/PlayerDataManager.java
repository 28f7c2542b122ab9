/*
 * Keeps one PlayerData per joined player, all built with the server version given here, and hands
 * each packet to its player's data; packets for a player never joined are dropped, and rejoining
 * replaces the data.
 */
package me.frep.vulcan.spigot;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerDataManager {

    private final int serverVersion;
    private final Map<Player, PlayerData> playerData = new HashMap<>();

    public PlayerDataManager(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void join(Player player, int clientVersion) {
        playerData.put(player, new PlayerData(player, serverVersion, clientVersion));
    }

    public void handle(Player player, Packet packet) {
        final PlayerData data = playerData.get(player);
        if (data != null) {
            data.handle(packet);
        }
    }
}
