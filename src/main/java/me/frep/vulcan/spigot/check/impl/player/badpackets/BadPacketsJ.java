/*
 * Fails when a held-item-slot packet arrives while the action tracker reports placing, unless the
 * player is exempt for client version, server version, creative or spectator. When BadPacketsZ
 * reports the flow disabled, the tracker is never read and the result depends on the exemption
 * alone.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = 'J', complexType = "Held Item Slot", description = "Sent HeldItemSlot while placing.")
public class BadPacketsJ extends AbstractCheck {

    public BadPacketsJ(PlayerData data) {
        super(data);
    }

    @Override
    public void check(Object[] o) {
        final Packet packetType = (Packet) o[0];
        final long current = (long) o[1];
        final long exemptKey = current ^ 0x78ee6395f477L ;
        final long heldItemSlotKey = current ^ 0x55f12add2dffL ;
        final long failKey = current ^ 0x44d734454a2bL ;
        final boolean flowDisabled = BadPacketsZ.isFlowDisabled();
        boolean packetTypeCheck = packetType.isHeldItemSlot(new Object[]{heldItemSlotKey});

        // Packets other than held-item-slot return before the tracker and exemption are consulted.
        if(!flowDisabled) {
            if(!packetTypeCheck) {
                return;
            }

            // From here on, the flag means that a block placement was in progress when the slot
            // changed.
            packetTypeCheck = data.getActionTracker(new Object[0]).isPlacing(new Object[0]);
        }

        final boolean exempt = this.isExempt(new Object[]{exemptKey, new ExemptType[]{
                ExemptType.CLIENT_VERSION, ExemptType.SERVER_VERSION,
                ExemptType.CREATIVE, ExemptType.SPECTATOR}});

        if(flowDisabled) {
            if(exempt) {
                this.fail(new Object[]{failKey});
            }
        } else if(!exempt && packetTypeCheck) {
            this.fail(new Object[]{failKey});
        }

    }

}
