/*
 * Flags a player whose held-item-slot packet selects the same slot as the previous one, unless a
 * slot reset was seen within the last 100 ticks. check takes a packet type and a long from its
 * argument array, and derives a key for each call it makes by XORing that long with a constant.
 * The fields lastSlot and lastTime persist across calls: held-item-slot packets update lastSlot,
 * and slot-reset packets update lastTime when BadPacketsZ reports the flow enabled. The static
 * block builds the two text pieces used in the failure info.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = 'G', complexType = "Hotbar", description = "Invalid HeldItemSlot packet.")
public class BadPacketsG extends AbstractCheck {

    /**
     * -1 means no slot is recorded yet, so a first packet can match it only if the tracker itself
     * reports -1.
     */
    private int lastSlot = -1;
    /**
     * Tick count from getTicks at the last recorded reset; it starts at 0, so the first elapsed
     * value is the raw tick count.
     */
    private int lastTime;
    /**
     * Two pieces: index 1 goes before the current slot and index 0 before the previous slot in the
     * failure info.
     */
    private static final String[] INFO_PARTS;

    // Decodes the length-prefixed, XOR-encoded parts of the info message
    static {
        final String[] parts = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        // The first part's length is set here; each later length is read from the character right
        // after a part, which is why offset is advanced by one before each substring.
        char partLength = '\n';
        int offset = -1;
        while (encodedLength > 0) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 105;
                        break;
                    case 4:
                        key = 117;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (8 ^ key));
                index++;
            } while (index < chars.length);
            // At most two parts fit, so a third would throw ArrayIndexOutOfBoundsException.
            parts[count++] = new String(chars).intern();
            if ((offset += partLength) < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        INFO_PARTS = parts;
    }

    public BadPacketsG(PlayerData data) {
        super(data);
    }

    @Override
    public void check(Object[] o) {
        final Packet packetType = (Packet) o[0];
        final long current = (long) o[1];
        // failKey uses the same constant as in BadPacketsH, so both checks pass the same key to
        // failWithInfo.
        final long failKey = current ^ 0x59a88bff9b56L ;
        final long slotResetKey = current ^ 0xf7c2af66fbeL ;
        final long heldItemSlotKey = current ^ 0x55f12add2dffL ;
        final boolean flowEnabled = BadPacketsZ.isFlowEnabled();
        boolean packetTypeCheck = packetType.isHeldItemSlot(new Object[]{heldItemSlotKey});

        if(flowEnabled) {
            if (packetTypeCheck) {
                final int currentHeldItemSlot = data.getInventoryTracker(new Object[0]).getHeldItemSlot(new Object[0]);
                // Ticks since the last recorded reset; below 100 counts as a recent reset and
                // suppresses the failure.
                final int elapsed = getTicks(new Object[0]) - this.lastTime;
                final boolean recentlyReset = elapsed < 100;
                // Only a positive value reaches the comparison and the early return; zero or
                // negative falls through and records lastTime instead.
                if (current > 0L) {
                    // Example: lastSlot 3 and a new slot 3 with elapsed 150 fails; with elapsed 40
                    // there is no failure, but lastSlot is still overwritten below.
                    if (currentHeldItemSlot == this.lastSlot && !recentlyReset) {
                        final String info = INFO_PARTS[1] + currentHeldItemSlot + INFO_PARTS[0] + this.lastSlot;
                        this.failWithInfo(new Object[]{failKey, info});
                    }

                    // This runs whether or not the check failed, so the next packet is compared
                    // against this one.
                    this.lastSlot = currentHeldItemSlot;
                    return;
                }
            } else {
                // The flag is reused so that the final block records lastTime for slot-reset
                // packets.
                packetTypeCheck = packetType.isSlotReset(new Object[]{slotResetKey});
            }
        }

        // When the flow is disabled, the flag still holds the held-item-slot result, so those
        // packets set lastTime instead.
        if(packetTypeCheck) {
            this.lastTime = getTicks(new Object[0]);
        }
    }

}
