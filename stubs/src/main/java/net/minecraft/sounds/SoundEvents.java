// Stand-in for the host (Minecraft): the game's own sound events, registered at class init.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only a handful of the game's sound events are declared here, but each one is registered the same
 * way the game does it, when the class is first used.
 */
public final class SoundEvents {
    public static final SoundEvent FIRE_EXTINGUISH = reg("block.fire.extinguish");
    public static final SoundEvent WOODEN_DOOR_OPEN = reg("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = reg("block.wooden_door.close");
    public static final SoundEvent IRON_DOOR_OPEN = reg("block.iron_door.open");
    public static final SoundEvent IRON_DOOR_CLOSE = reg("block.iron_door.close");
    public static final SoundEvent GENERIC_HURT = reg("entity.generic.hurt");
    public static final SoundEvent GENERIC_DEATH = reg("entity.generic.death");
    public static final SoundEvent PLAYER_HURT = reg("entity.player.hurt");
    public static final SoundEvent PLAYER_DEATH = reg("entity.player.death");
    public static final SoundEvent STONE_STEP = reg("block.stone.step");
    public static final SoundEvent GRASS_STEP = reg("block.grass.step");
    public static final SoundEvent GRAVEL_STEP = reg("block.gravel.step");
    public static final SoundEvent WOOD_STEP = reg("block.wood.step");

    private static SoundEvent reg(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
