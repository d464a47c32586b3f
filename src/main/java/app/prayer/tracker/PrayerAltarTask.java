package app.prayer.tracker;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.saradomin.SquireSaraConfig;

@TaskDesc(
		name = "Restoring Prayer at Altar",
		priority = 30
)
public class PrayerAltarTask extends Task
{
	private static int[] constants;
	private final NpcTracker npcTracker;
	private final SquireSaraConfig config;

	static
	{
		initConstants();
	}

	private static void initConstants()
	{
		constants = new int[1];
		constants[0] = (87 + 89 - 29 + 2 ^ 3 + 1 - -115 + 21) & (81 + 89 - 85 + 57 ^ 67 + 131 - 115 + 68 ^ -" ".length());
	}

	public boolean run()
	{
		return constants[0] != 0;
	}

	@Inject
	public PrayerAltarTask(SquireSaraConfig config, NpcTracker npcTracker)
	{
		this.config = config;
		this.npcTracker = npcTracker;
	}
}
