// Stand-in for the packet library's wrapper of one use-entity packet (the packet library is not served
// here): it holds the packet's action.
package io.github.repooper.packetevents.packetwrappers;

public class WrappedPacketInUseEntity {

    private final EntityUseAction action;

    /**
     * Built from the action alone here, unlike the library's wrapper, which reads a raw packet.
     */
    public WrappedPacketInUseEntity(EntityUseAction action) {
        this.action = action;
    }

    public EntityUseAction getAction(Object[] o) {
        return action;
    }
}
