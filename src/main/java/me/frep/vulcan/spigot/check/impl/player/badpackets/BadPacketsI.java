/*
 * Fails when a use-entity packet arrives while the action tracker reports an entity action being
 * sent, unless the player is exempt for version, FAST, spectator or death. When BadPacketsZ
 * reports the flow disabled, the failure instead depends only on the packet type, and the
 * exemption is computed but not used.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = 'I', complexType = "Entity Action", description = "Sent EntityAction while attacking.")
public class BadPacketsI extends AbstractCheck {

    public BadPacketsI(PlayerData data) {
        super(data);
    }

    @Override
    public void check(Object[] o) {
        final Packet packetType = (Packet) o[0];
        final long current = (long) o[1];
        final long useEntityKey = current ^ 0x4403a2343acbL ;
        final long exemptKey = current ^ 0x78ee6395f477L ;
        final long failKey = current ^ 0x44d734454a2bL ;
        final boolean flowDisabled = BadPacketsZ.isFlowDisabled();
        boolean packetTypeCheck = packetType.isUseEntity(new Object[]{useEntityKey});

        // Non-use-entity packets return here, before the exemption lookup.
        if(!flowDisabled) {
            if(!packetTypeCheck) {
                return;
            }

            // From here on, the flag means that an entity action was being sent when the
            // use-entity packet arrived.
            packetTypeCheck = data.getActionTracker(new Object[0]).isSendingEntityAction(new Object[0]);
        }

        final boolean exempt = this.isExempt(new Object[]{exemptKey, new ExemptType[]{
                ExemptType.SERVER_VERSION, ExemptType.CLIENT_VERSION,
                ExemptType.FAST, ExemptType.SPECTATOR, ExemptType.DEATH}});

        if(flowDisabled) {
            if(!packetTypeCheck) {
                this.fail(new Object[]{failKey});
            }
        } else if(packetTypeCheck && !exempt) {
            this.fail(new Object[]{failKey});
        }

    }

}
