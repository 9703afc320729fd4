// Stand-in for the host (Minecraft): saves the last frame to screenshots/ in the game directory.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.slf4j.LoggerFactory;

public final class Screenshot {
    private Screenshot() {
    }

    /** Writes screenshots/<yyyy-MM-dd_HH.mm.ss>[_n].png and, unless silent, tells the player in chat. */
    public static void grab(Minecraft minecraft, boolean silent) {
        if (minecraft.lastFrame() == null) minecraft.renderFrame();
        File dir = new File("screenshots");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, stamp + ".png");
        for (int n = 1; file.exists(); n++) file = new File(dir, stamp + "_" + n + ".png");
        try {
            ImageIO.write(minecraft.lastFrame(), "png", file);
            if (!silent) System.out.println("[chat] Saved screenshot as " + file.getName());
        } catch (IOException e) {
            LoggerFactory.getLogger("Minecraft").error("Couldn't save screenshot", e);
        }
    }
}
