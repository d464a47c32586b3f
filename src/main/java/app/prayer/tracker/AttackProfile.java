package app.prayer.tracker;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

// How each minion's attack shows, and the protection prayer it calls for
public enum AttackProfile {
    // Melee: no projectile
    STARLIGHT(SaradominMinion.STARLIGHT, 6376, -1, Prayer.PROTECT_FROM_MELEE),
    GROWLER(SaradominMinion.GROWLER, 7037, 1183, Prayer.PROTECT_FROM_MAGIC),
    BREE(SaradominMinion.BREE, 7026, 1190, Prayer.PROTECT_FROM_MISSILES);

    private final SaradominMinion minion;
    private final int animation;
    private final int projectile;
    private final Prayer prayer;

    AttackProfile(SaradominMinion minion, int animation, int projectile, Prayer prayer) {
        this.minion = minion;
        this.animation = animation;
        this.projectile = projectile;
        this.prayer = prayer;
    }

    public static AttackProfile fromNpc(NPC npc) {
        for (AttackProfile profile : values()) {
            if (profile.minion.getNpcId() == npc.getId()) {
                return profile;
            }
        }
        return null;
    }

    public static AttackProfile fromProjectile(Projectile projectile) {
        for (AttackProfile profile : values()) {
            if (profile.projectile == projectile.getId()) {
                return profile;
            }
        }
        return null;
    }

    public int getAnimation() {
        return animation;
    }

    public Prayer getPrayer() {
        return prayer;
    }
}
