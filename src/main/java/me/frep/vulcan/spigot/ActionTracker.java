/*
 * Remembers whether an entity-action or block-place packet has arrived since the last flying
 * packet. Each flying packet clears both flags, so readers see only actions sent after the latest
 * flying packet.
 */
package me.frep.vulcan.spigot;

public class ActionTracker {

    private boolean sendingEntityAction;
    private boolean placing;

    public void handle(Object[] o) {
        final Packet packet = (Packet) o[0];
        if (packet.isFlying(new Object[0])) {
            this.sendingEntityAction = false;
            this.placing = false;
        } else if (packet.isEntityAction(new Object[0])) {
            this.sendingEntityAction = true;
        } else if (packet.isBlockPlace(new Object[0])) {
            this.placing = true;
        }
    }

    public boolean isSendingEntityAction(Object[] o) {
        return sendingEntityAction;
    }

    public boolean isPlacing(Object[] o) {
        return placing;
    }
}
