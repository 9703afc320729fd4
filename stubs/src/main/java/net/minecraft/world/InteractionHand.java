// Stand-in for the host (Minecraft): the hand holding an item.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
