/*
 * Wraps one incoming packet as a type tag, its raw payload and a caller-supplied time; each is
 * method compares the tag, and the array arguments are never read.
 */
package me.frep.vulcan.spigot;

public class Packet {

    public enum Type {
        FLYING, ARM_ANIMATION, USE_ENTITY, ENTITY_ACTION, BLOCK_PLACE, HELD_ITEM_SLOT, SLOT_RESET
    }

    private final Type type;
    /**
     * An Integer slot for slot packets and a use-entity wrapper for use-entity packets; other
     * types carry null in the tests.
     */
    private final Object rawPacket;
    /**
     * PlayerData subtracts successive flying timestamps to get the flying delay.
     */
    private final long timestamp;

    public Packet(Type type, Object rawPacket, long timestamp) {
        this.type = type;
        this.rawPacket = rawPacket;
        this.timestamp = timestamp;
    }

    public Object getRawPacket(Object[] o) {
        return rawPacket;
    }

    public long getTimestamp(Object[] o) {
        return timestamp;
    }

    public boolean isFlying(Object[] o) {
        return type == Type.FLYING;
    }

    public boolean isArmAnimation(Object[] o) {
        return type == Type.ARM_ANIMATION;
    }

    public boolean isUseEntity(Object[] o) {
        return type == Type.USE_ENTITY;
    }

    public boolean isEntityAction(Object[] o) {
        return type == Type.ENTITY_ACTION;
    }

    public boolean isBlockPlace(Object[] o) {
        return type == Type.BLOCK_PLACE;
    }

    public boolean isHeldItemSlot(Object[] o) {
        return type == Type.HELD_ITEM_SLOT;
    }

    public boolean isSlotReset(Object[] o) {
        return type == Type.SLOT_RESET;
    }
}
