/*
 * Base for each check: it holds the player's data and its own violation count, and failWithInfo
 * turns a failure into an alert built from the subclass's CheckInfo annotation and logged at INFO.
 */
package me.frep.vulcan.spigot.check;

import java.util.logging.Logger;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.api.CheckInfo;

public abstract class AbstractCheck {

    private static final Logger LOGGER = Logger.getLogger(AbstractCheck.class.getName());

    protected final PlayerData data;
    private int violations;

    public AbstractCheck(PlayerData data) {
        this.data = data;
    }

    public abstract void check(Object[] o);

    protected int getTicks(Object[] o) {
        return data.getTicks(new Object[0]);
    }

    protected boolean isExempt(Object[] o) {
        // o[1] must be an ExemptType array; the first matching type exempts, and an empty array
        // exempts nothing.
        for (final ExemptType exemptType : (ExemptType[]) o[1]) {
            if (exemptType.isExempt(data)) {
                return true;
            }
        }
        return false;
    }

    protected void fail(Object[] o) {
        failWithInfo(new Object[]{o[0], null});
    }

    protected void failWithInfo(Object[] o) {
        // Each concrete check needs CheckInfo; without it this is null and the next statement
        // throws.
        final CheckInfo checkInfo = getClass().getAnnotation(CheckInfo.class);
        String alert = data.getPlayer(new Object[0]).getName() + " failed " + checkInfo.name()
                + " (Type " + checkInfo.type() + ") VL: " + ++violations;
        if (o[1] != null) {
            alert += " " + o[1];
        }
        LOGGER.info(alert);
    }
}
