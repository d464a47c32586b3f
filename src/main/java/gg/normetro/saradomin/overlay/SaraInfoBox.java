package gg.normetro.saradomin.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.saradomin.SquireSaradomin;

import app.prayer.tracker.PrayerTracker;
import app.prayer.tracker.NpcTracker;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public class SaraInfoBox extends OverlayPanel {

    private final TaskManager taskManager;
    private final NpcTracker npcTracker;
    private final SquireSaradomin plugin;
    private final PrayerTracker prayerTracker;

    // Decodes a Base64 Blowfish-encrypted label, keyed by the MD5 of the given key
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES-encrypted label, keyed by the first 8 bytes of the MD5 of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String[] strings = new String[6];

    static {
        initStrings();
    }

    private static boolean toBoolean(int value) {
        return value != 0;
    }

    private static void initStrings() {
        strings[0] = decryptDes("Y1VYXrtEKSazzSu2ekcJSZEW9oF+aECK", "Gmvtj");
        strings[1] = decryptDes("aTuVkgIClBmsm9a8V3XhkA==", "NhZIN");
        strings[2] = decryptDes("/0jSwoIlUODXXqR89iDPbg==", "qAMEY");
        strings[3] = decryptBlowfish("gNkG9kRDPFbZZW9OyCdDBg==", "HKCIs");
        strings[4] = decryptDes("fwDgrdMZbWEg3U23ln0Yag==", "nvMRi");
        strings[5] = decryptBlowfish("e77ed/mo88E=", "XysfE");
    }

    @Inject
    public SaraInfoBox(SquireSaradomin plugin, NpcTracker npcTracker, PrayerTracker prayerTracker) {
        this.plugin = plugin;
        this.npcTracker = npcTracker;
        this.prayerTracker = prayerTracker;
        this.taskManager = plugin.getManager();
        setPosition(OverlayPosition.TOP_LEFT);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (toBoolean(plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        this.panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(SaraInfoBox.strings[0]).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SaraInfoBox.strings[1]).right(String.valueOf(this.npcTracker.isTrackingAnimating())).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SaraInfoBox.strings[2]).right(String.valueOf(this.npcTracker.isLocalPlayerInArea())).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SaraInfoBox.strings[3]).right(String.valueOf(this.npcTracker.getDespawnCount())).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SaraInfoBox.strings[4]).right(this.taskManager.getCurrentTask()).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SaraInfoBox.strings[5]).right(String.valueOf(this.plugin.isEnabled())).build());
        return super.render(graphics);
    }
}
