// Stand-in for the host (Minecraft): chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GREEN, GRAY, DARK_GRAY, WHITE, BOLD, ITALIC
}
