// Stand-in for the packet library's use-entity action (the packet library is not served here).
package io.github.repooper.packetevents.packetwrappers;

public enum Vulcan_AK {
    INTERACT, ATTACK, INTERACT_AT
}
