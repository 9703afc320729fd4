/*
 * Registers the mod's three hostile creatures as entity types and gives each its default
 * attributes. Each static field registers its type through the private helper when the class first
 * loads, so the types exist before registrar() runs. Calling registrar() loads the class and then
 * attaches attributes, so that order is fixed. Every type is a MONSTER that is never saved with
 * the world.
 */
package com.talratix;

import com.talratix.entidad.Palido;
import com.talratix.entidad.Reptante;
import com.talratix.entidad.Wendigo;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntidades {

    private ModEntidades() {
    }

    /**
     * A tall, thin hitbox of 0.8 by 3.3 blocks with eyes at 3.0, tracked by clients within 12
     * chunks.
     */
    public static final EntityType<Palido> PALIDO = registrar("palido", EntityType.Builder
            .of(Palido::new, MobCategory.MONSTER)
            .sized(0.8F, 3.3F)
            .eyeHeight(3.0F)
            .clientTrackingRange(12)
            .noSave());

    /**
     * Eyes at 0.6, well under the 0.95 height, keep its view close to the ground.
     */
    public static final EntityType<Reptante> REPTANTE = registrar("reptante", EntityType.Builder
            .of(Reptante::new, MobCategory.MONSTER)
            .sized(1.1F, 0.95F) // ancho y bajo
            .eyeHeight(0.6F)
            .clientTrackingRange(10)
            .noSave());

    public static final EntityType<Wendigo> WENDIGO = registrar("wendigo", EntityType.Builder
            .of(Wendigo::new, MobCategory.MONSTER)
            .sized(1.0F, 2.9F)
            .eyeHeight(2.6F)
            .clientTrackingRange(12)
            .noSave());

    /**
     * The same key is passed to build() and to register(), so the type's own id always matches its
     * registry entry.
     */
    private static <T extends Entity> EntityType<T> registrar(String nombre,
                                                              EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE,
                Talratix.id(nombre));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /**
     * Each type needs these attributes before any entity of that type can spawn.
     */
    public static void registrar() {
        FabricDefaultAttributeRegistry.register(PALIDO, Palido.crearAtributos());
        FabricDefaultAttributeRegistry.register(REPTANTE, Reptante.crearAtributos());
        FabricDefaultAttributeRegistry.register(WENDIGO, Wendigo.crearAtributos());
    }
}
