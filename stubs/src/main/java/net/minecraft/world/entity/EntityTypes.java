// Stand-in for the host (Minecraft): the game's own entity types, registered at class init.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    /** Players are made by the server, not from their type. */
    public static final EntityType<Player> PLAYER = register("player",
            EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f));
    /**
     * The warden type here builds a plain Monster with generic monster attributes, unlike
     * Minecraft, where it builds a dedicated warden entity with its own far higher health and
     * damage.
     */
    public static final EntityType<Monster> WARDEN = register("warden",
            EntityType.Builder.of(Monster::new, MobCategory.MONSTER).sized(0.9f, 2.9f));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt",
            EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0, 0));

    static {
        FabricDefaultAttributeRegistry.register(PLAYER, Player.createAttributes());
        FabricDefaultAttributeRegistry.register(WARDEN, Monster.createMonsterAttributes());
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }
}
