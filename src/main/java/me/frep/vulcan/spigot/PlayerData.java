/*
 * Holds one player's state and runs each incoming packet through it: a flying packet advances the
 * tick count and records the gap since the previous flying packet, a use-entity packet stores its
 * wrapper, then both trackers update and the four checks run in array order. Since the trackers
 * update first, every check reads state that already reflects the current packet.
 */
package me.frep.vulcan.spigot;

import io.github.repooper.packetevents.packetwrappers.WrappedPacketInUseEntity;

import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsG;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsH;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsI;
import me.frep.vulcan.spigot.check.impl.player.badpackets.BadPacketsJ;
import org.bukkit.entity.Player;

public class PlayerData {

    private static final long KEY = 1L;

    private final Player player;
    private final int serverVersion;
    private final int clientVersion;
    private final InventoryTracker inventoryTracker = new InventoryTracker();
    private final ActionTracker actionTracker = new ActionTracker();
    private final AbstractCheck[] checks;
    private WrappedPacketInUseEntity useEntityWrapper;
    private int ticks;
    /**
     * Starts at 0, so the first flying delay is the first timestamp itself; after a first flying
     * packet at 50 it is 50.
     */
    private long lastFlying;
    private long flyingDelay;

    public PlayerData(Player player, int serverVersion, int clientVersion) {
        this.player = player;
        this.serverVersion = serverVersion;
        this.clientVersion = clientVersion;
        // Array order is run order, so when one packet fails several checks G's alert is logged
        // before H's.
        this.checks = new AbstractCheck[]{new BadPacketsG(this), new BadPacketsH(this),
                new BadPacketsI(this), new BadPacketsJ(this)};
    }

    public void handle(Packet packet) {
        if (packet.isFlying(new Object[0])) {
            final long timestamp = packet.getTimestamp(new Object[0]);
            this.ticks++;
            this.flyingDelay = timestamp - this.lastFlying;
            this.lastFlying = timestamp;
        } else if (packet.isUseEntity(new Object[0])) {
            // Kept until the next use-entity packet, so checks still see it on later packets; a
            // payload of any other type makes the cast throw.
            this.useEntityWrapper = (WrappedPacketInUseEntity) packet.getRawPacket(new Object[0]);
        }
        inventoryTracker.handle(new Object[]{packet});
        actionTracker.handle(new Object[]{packet});
        for (final AbstractCheck check : checks) {
            check.check(new Object[]{packet, KEY});
        }
    }

    public Player getPlayer(Object[] o) {
        return player;
    }

    public int getServerVersion(Object[] o) {
        return serverVersion;
    }

    public int getClientVersion(Object[] o) {
        return clientVersion;
    }

    public InventoryTracker getInventoryTracker(Object[] o) {
        return inventoryTracker;
    }

    public ActionTracker getActionTracker(Object[] o) {
        return actionTracker;
    }

    public WrappedPacketInUseEntity getUseEntityWrapper(Object[] o) {
        return useEntityWrapper;
    }

    public int getTicks(Object[] o) {
        return ticks;
    }

    public long getFlyingDelay(Object[] o) {
        return flyingDelay;
    }
}
