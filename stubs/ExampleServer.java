// Stand-in for the game server: it does the server's part and no more. It starts the plug-in for a 1.8
// server (protocol 47), joins one 1.8 player and sends that player's packets, one case for each check.
import io.github.repooper.packetevents.packetwrappers.EntityUseAction;
import io.github.repooper.packetevents.packetwrappers.WrappedPacketInUseEntity;

import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerDataManager;
import org.bukkit.entity.Player;

public class ExampleServer {

    private static final PlayerDataManager MANAGER = new PlayerDataManager(47);
    private static final Player PLAYER = new Player("Steve");
    private static long time;

    public static void main(String[] args) {
        MANAGER.join(PLAYER, 47);
        for (int i = 0; i < 100; i++) {
            send(Packet.Type.FLYING, null);
        }
        // G: the same slot twice
        send(Packet.Type.HELD_ITEM_SLOT, 1);
        send(Packet.Type.HELD_ITEM_SLOT, 1);
        // J: another slot while placing
        send(Packet.Type.FLYING, null);
        send(Packet.Type.BLOCK_PLACE, null);
        send(Packet.Type.HELD_ITEM_SLOT, 2);
        // H: an attack without a swing
        send(Packet.Type.FLYING, null);
        send(Packet.Type.USE_ENTITY, new WrappedPacketInUseEntity(EntityUseAction.ATTACK));
        // I: a swung attack after an entity action
        send(Packet.Type.FLYING, null);
        send(Packet.Type.ENTITY_ACTION, null);
        send(Packet.Type.ARM_ANIMATION, null);
        send(Packet.Type.USE_ENTITY, new WrappedPacketInUseEntity(EntityUseAction.ATTACK));
    }

    private static void send(Packet.Type type, Object rawPacket) {
        if (type == Packet.Type.FLYING) {
            time += 50;
        }
        MANAGER.handle(PLAYER, new Packet(type, rawPacket, time));
    }
}
