package app.prayer.tracker;

public enum SaradominMinion {
    STARLIGHT(2206),
    GROWLER(2207),
    BREE(2208);

    private final int npcId;

    SaradominMinion(int npcId) {
        this.npcId = npcId;
    }

    public int getNpcId() {
        return npcId;
    }
}
