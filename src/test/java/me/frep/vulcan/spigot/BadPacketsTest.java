/*
 * Drives the bad-packets checks end to end through PlayerDataManager and asserts on the exact
 * alerts that AbstractCheck's logger receives. The helpers keep one clock: flying advances it
 * before each flying packet and every other packet reuses the current time. Each test starts from
 * a new manager at server and client protocol 47 with no alerts.
 */
package me.frep.vulcan.spigot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.github.repooper.packetevents.packetwrappers.EntityUseAction;
import io.github.repooper.packetevents.packetwrappers.WrappedPacketInUseEntity;
import me.frep.vulcan.spigot.check.AbstractCheck;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class BadPacketsTest {

    private final List<String> alerts = new ArrayList<>();
    private PlayerDataManager manager;
    private Player player;
    private long time;

    @Before
    public void setUp() {
        // Captures only the message text, which is the whole alert string built in failWithInfo.
        Logger.getLogger(AbstractCheck.class.getName()).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                alerts.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        join(47, 47);
    }

    /**
     * Builds new player data, so ticks and violation counts restart, but the clock is not reset
     * and keeps rising across joins.
     */
    private void join(int serverVersion, int clientVersion) {
        manager = new PlayerDataManager(serverVersion);
        player = new Player("Steve");
        manager.join(player, clientVersion);
        alerts.clear();
    }

    private void send(Packet.Type type, Object rawPacket) {
        manager.handle(player, new Packet(type, rawPacket, time));
    }

    private void flying(int count, long delay) {
        for (int i = 0; i < count; i++) {
            // The clock moves before the send, so flying(2, 10) leaves a flying delay of 10; the
            // first packet's delay is measured from 0 in new data, which equals the whole clock.
            time += delay;
            send(Packet.Type.FLYING, null);
        }
    }

    private void attack() {
        send(Packet.Type.USE_ENTITY, new WrappedPacketInUseEntity(EntityUseAction.ATTACK));
    }

    @Test
    public void hotbarRepeatedSlotFails() {
        flying(100, 50);
        send(Packet.Type.HELD_ITEM_SLOT, 3);
        send(Packet.Type.HELD_ITEM_SLOT, 4);
        assertEquals(0, alerts.size());
        send(Packet.Type.HELD_ITEM_SLOT, 4);
        send(Packet.Type.HELD_ITEM_SLOT, 4);
        assertEquals(2, alerts.size());
        // G appends extra info after the count, hence startsWith.
        assertTrue(alerts.get(0).startsWith("Steve failed Bad Packets (Type G) VL: 1 "));
        assertTrue(alerts.get(1).startsWith("Steve failed Bad Packets (Type G) VL: 2 "));
    }

    @Test
    public void hotbarResetWindowLastsHundredTicks() {
        // At tick 99 the repeated slot 3 on the next two lines raises nothing.
        flying(99, 50);
        send(Packet.Type.HELD_ITEM_SLOT, 3);
        send(Packet.Type.HELD_ITEM_SLOT, 3);
        // The reset also sets the tracked slot to 3.
        send(Packet.Type.SLOT_RESET, 3);
        flying(99, 50);
        send(Packet.Type.HELD_ITEM_SLOT, 3);
        assertEquals(0, alerts.size());
        // Tick 199, 100 after the reset at tick 99, and the same slot now fails; at 198 it did
        // not.
        flying(1, 50);
        send(Packet.Type.HELD_ITEM_SLOT, 3);
        assertEquals(1, alerts.size());
    }

    @Test
    public void packetOrderAttackWithoutSwingFails() {
        flying(1, 50);
        send(Packet.Type.ARM_ANIMATION, null);
        attack();
        flying(1, 50);
        // An interact is not an attack, so it passes without a swing.
        send(Packet.Type.USE_ENTITY, new WrappedPacketInUseEntity(EntityUseAction.INTERACT));
        assertEquals(0, alerts.size());
        attack();
        assertEquals(Arrays.asList("Steve failed Bad Packets (Type H) VL: 1 false"), alerts);
    }

    @Test
    public void packetOrderExemptions() {
        // server version, client version, flying delay
        int[][] cases = {{48, 47, 50}, {47, 48, 50}, {47, 47, 10}};
        // Each case trips one exemption: server 48 or client 48 are above 47, and a delay of 10 is
        // below 25.
        for (int[] exemptCase : cases) {
            join(exemptCase[0], exemptCase[1]);
            flying(2, exemptCase[2]);
            attack();
            assertEquals(0, alerts.size());
        }
    }

    @Test
    public void entityActionWhileAttackingFails() {
        flying(1, 50);
        // The entity action is cleared by the next flying packet, so the swung attack after it
        // passes.
        send(Packet.Type.ENTITY_ACTION, null);
        flying(1, 50);
        send(Packet.Type.ARM_ANIMATION, null);
        attack();
        assertEquals(0, alerts.size());
        // Entity action and attack in one tick fail even though a swing came earlier in that tick.
        send(Packet.Type.ENTITY_ACTION, null);
        attack();
        assertEquals(Arrays.asList("Steve failed Bad Packets (Type I) VL: 1"), alerts);
    }

    @Test
    public void entityActionExemptForSpectatorAndDead() {
        player.setGameMode(GameMode.SPECTATOR);
        flying(1, 50);
        send(Packet.Type.ARM_ANIMATION, null);
        send(Packet.Type.ENTITY_ACTION, null);
        attack();
        player.setGameMode(GameMode.SURVIVAL);
        // The entity-action flag is still set here, as no flying packet came, so only the death
        // exemption stops the alert.
        player.setDead(true);
        attack();
        assertEquals(0, alerts.size());
    }

    @Test
    public void heldItemSlotWhilePlacingFails() {
        flying(1, 50);
        send(Packet.Type.BLOCK_PLACE, null);
        flying(1, 50);
        send(Packet.Type.HELD_ITEM_SLOT, 1);
        assertEquals(0, alerts.size());
        // Place and slot change in the same tick fail.
        send(Packet.Type.BLOCK_PLACE, null);
        send(Packet.Type.HELD_ITEM_SLOT, 2);
        assertEquals(Arrays.asList("Steve failed Bad Packets (Type J) VL: 1"), alerts);
    }

    @Test
    public void heldItemSlotExemptInCreative() {
        player.setGameMode(GameMode.CREATIVE);
        flying(1, 50);
        send(Packet.Type.BLOCK_PLACE, null);
        send(Packet.Type.HELD_ITEM_SLOT, 1);
        assertEquals(0, alerts.size());
    }
}
