// Stand-in for the packet library's use-entity action (the packet library is not served here).
package io.github.repooper.packetevents.packetwrappers;

public enum EntityUseAction {
    INTERACT, ATTACK, INTERACT_AT
}
