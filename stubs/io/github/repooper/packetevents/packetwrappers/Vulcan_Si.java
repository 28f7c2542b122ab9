// Stand-in for the packet library's wrapper of one use-entity packet (the packet library is not served
// here): it holds the packet's action.
package io.github.repooper.packetevents.packetwrappers;

public class Vulcan_Si {

    private final Vulcan_AK action;

    public Vulcan_Si(Vulcan_AK action) {
        this.action = action;
    }

    public Vulcan_AK Vulcan_Q_2(Object[] o) {
        return action;
    }
}
