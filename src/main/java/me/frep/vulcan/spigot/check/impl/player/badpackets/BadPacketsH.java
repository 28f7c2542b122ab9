/*
 * Flags an ATTACK use-entity packet that arrives while sentAttack is false, unless the player is
 * exempt for server version, client version or FAST and the passed long is positive. check reads a
 * packet type and a long, and derives per-call keys from the long by XOR. On the main path, an
 * arm-animation packet sets sentAttack and a flying packet clears it, so an attack must follow an
 * arm animation within the same flying interval. The sign of the long decides which of these
 * branches run.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import io.github.repooper.packetevents.packetwrappers.EntityUseAction;
import io.github.repooper.packetevents.packetwrappers.WrappedPacketInUseEntity;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = 'H', complexType = "Packet Order", description = "Invalid attack packet order.")
public class BadPacketsH extends AbstractCheck {

    /**
     * Persists between calls; it is set by arm animation and cleared by flying or use-entity
     * packets, depending on the branch taken.
     */
    private boolean sentAttack;
    private static final String INFO_PREFIX;

    // Decodes the XOR-encoded info prefix
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 59;
                    break;
                case 4:
                    key = 89;
                    break;
                case 5:
                    key = 43;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (47 ^ key));
            index++;
        }
        INFO_PREFIX = new String(chars).intern();
    }

    public BadPacketsH(PlayerData data) {
        super(data);
    }

    @Override
    public void check(Object[] o) {
        final Packet packetType = (Packet) o[0];
        final long current = (long) o[1];
        final long actionKey = current ^ 0x2ca4d1e5fd27L ;
        // Splits actionKey into three ints: bits 32 and up, bits 16 to 31, and bits 0 to 15. For
        // example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
        final int actionKeyHigh = (int)(actionKey >>> 32);
        final int actionKeyMiddle = (int)((actionKey << 32) >>> 48);
        final int actionKeyLow = (int)((actionKey << 48) >>> 48);
        final long failKey = current ^ 0x59a88bff9b56L ;
        final long useEntityKey = current ^ 0x4403a2343acbL ;
        final long exemptKey = current ^ 0x78ee6395f477L ;
        final long armAnimationKey = current ^ 0x4a817e54c111L ;
        final long flyingKey = current ^ 0x142ee207cb99L ;
        final boolean flowEnabled = BadPacketsZ.isFlowEnabled();
        boolean packetTypeCheck = packetType.isUseEntity(new Object[]{useEntityKey});
        // The sign of current decides whether the method returns early or falls through to the
        // shared reset at the end.
        final boolean positiveKey = current > 0L;

        if(flowEnabled) {
            if (packetTypeCheck) {
                final WrappedPacketInUseEntity useEntityWrapper = data.getUseEntityWrapper(new Object[0]);
                final boolean exempt = this.isExempt(new Object[]{exemptKey,
                        new ExemptType[]{ExemptType.SERVER_VERSION, ExemptType.CLIENT_VERSION, ExemptType.FAST}});

                // Unlike positiveKey, this test admits zero, so a zero value still checks the
                // attack, and the exemption cannot apply because positiveKey is false.
                if (current >= 0L
                        && useEntityWrapper.getAction(new Object[]{actionKeyHigh, actionKeyMiddle, actionKeyLow}) == EntityUseAction.ATTACK) {
                    // sentAttack is always false when the failure fires, so the info ends with
                    // "false".
                    if (!(exempt && positiveKey) && !this.sentAttack) {
                        final String info = INFO_PREFIX + this.sentAttack;
                        this.failWithInfo(new Object[]{failKey, info});
                    }
                }

                // A positive value keeps sentAttack as it is; otherwise the still-true flag clears
                // sentAttack below.
                if(positiveKey) {
                    return;
                }
            } else {
                packetTypeCheck = packetType.isArmAnimation(new Object[]{armAnimationKey});

                if(positiveKey) {
                    // An arm animation arms the next attack and returns before the flying test.
                    if(packetTypeCheck) {
                        this.sentAttack = true;
                        return;
                    }

                    // A flying packet clears sentAttack at the end, so each tick interval needs
                    // its own arm animation before an attack.
                    packetTypeCheck = packetType.isFlying(new Object[]{flyingKey});
                }
            }
        }

        if(packetTypeCheck) {
            this.sentAttack = false;
        }
    }
}
