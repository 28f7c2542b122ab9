/*
 * Keeps the slot from the latest held-item-slot or slot-reset packet, whose raw payload must be an
 * Integer for the unboxing cast.
 */
package me.frep.vulcan.spigot;

public class InventoryTracker {

    private int heldItemSlot;

    public void handle(Object[] o) {
        final Packet packet = (Packet) o[0];
        if (packet.isHeldItemSlot(new Object[0]) || packet.isSlotReset(new Object[0])) {
            this.heldItemSlot = (int) packet.getRawPacket(new Object[0]);
        }
    }

    public int getHeldItemSlot(Object[] o) {
        return heldItemSlot;
    }
}
