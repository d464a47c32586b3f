package app.prayer.tracker;

import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class ItemCountPicker
{
	private static int[] constants;
	public final HashMap<String, Integer> itemCounts;
	
	public HashMap<String, Integer> getItemCounts() {
		return this.itemCounts;
	}
	
	public Item findLeastCountedItem() {
		return Inventory.getAll(item -> ((intToBool(this.itemCounts.containsKey(item.getName()) ? 1 : 0) && isPositive(Combat.getMissingHealth())) ? ItemCountPicker.constants[0] : ItemCountPicker.constants[1]) != 0).stream().min(Comparator.comparingInt(item -> this.itemCounts.get(item.getName()).intValue())).orElse(null);
	}
	
	private static boolean intToBool(final int value) {
		return value != 0;
	}
	
	// Evaluates to 1 and 0.
	private static void initConstants() {
		(constants = new int[2])[0] = " ".length();
		ItemCountPicker.constants[1] = (0x17 ^ 0x55) & ~(0x64 ^ 0x26);
	}
	
	private static boolean isPositive(final int value) {
		return value > 0;
	}
	
	static {
		initConstants();
	}
	
	public ItemCountPicker() {
		this.itemCounts = new ItemValueMap(this);
	}
}
