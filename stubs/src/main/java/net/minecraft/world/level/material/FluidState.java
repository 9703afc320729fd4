// Stand-in for the host (Minecraft): the fluid in a block (none, or water).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() { return this == EMPTY; }
}
