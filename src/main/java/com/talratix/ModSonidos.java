/*
 * Declares every sound the mod plays as a registered SoundEvent, grouped by creature, ambience,
 * flashlight and scare effects. Each static field calls crear() during class initialization, so
 * the sounds are registered in declaration order. That happens the first time the class loads,
 * which registrar() forces. The fields are then shared, read-only handles used by the rest of the
 * mod.
 */
package com.talratix;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSonidos {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ModSonidos() {
    }

    // Pálido
    public static final SoundEvent PALIDO_PRESENCIA = crear("palido.presencia");
    /**
     * Each name must differ from every other, because each one becomes its own registry id under
     * the mod namespace.
     */
    public static final SoundEvent PALIDO_GRITO = crear("palido.grito");
    public static final SoundEvent PALIDO_DESAPARECE = crear("palido.desaparece");
    public static final SoundEvent PALIDO_CRUJIDO = crear("palido.crujido");
    // Reptante
    public static final SoundEvent REPTANTE_CHASQUIDO = crear("reptante.chasquido");
    public static final SoundEvent REPTANTE_GRITO = crear("reptante.grito");
    public static final SoundEvent REPTANTE_HERIDO = crear("reptante.herido");
    public static final SoundEvent REPTANTE_MUERE = crear("reptante.muere");
    public static final SoundEvent REPTANTE_PASO = crear("reptante.paso");

    // Wendigo
    public static final SoundEvent WENDIGO_IMITA = crear("wendigo.imita");
    public static final SoundEvent WENDIGO_RUGIDO = crear("wendigo.rugido");
    public static final SoundEvent WENDIGO_RESPIRA = crear("wendigo.respira");
    public static final SoundEvent WENDIGO_HERIDO = crear("wendigo.herido");
    public static final SoundEvent WENDIGO_MUERE = crear("wendigo.muere");

    // Ambientes
    public static final SoundEvent SUSURRO = crear("ambiente.susurro");
    /**
     * These ambience sounds are plain events with no tie to an entity, so any code can play them
     * at any position.
     */
    public static final SoundEvent RESPIRACION = crear("ambiente.respiracion");
    public static final SoundEvent LATIDO = crear("ambiente.latido");
    public static final SoundEvent GOLPES = crear("ambiente.golpes");
    public static final SoundEvent GRITO_LEJANO = crear("ambiente.grito_lejano");
    public static final SoundEvent ZUMBIDO = crear("ambiente.zumbido");
    public static final SoundEvent CUEVA = crear("ambiente.cueva");
    public static final SoundEvent RISA = crear("ambiente.risa");

    public static final SoundEvent LINTERNA_CLICK = crear("linterna.click");

    // Efectos de susto
    public static final SoundEvent SUSTO_GOLPE = crear("susto.golpe");
    public static final SoundEvent SUSTO_CHILLIDO = crear("susto.chillido");
    public static final SoundEvent SUSTO_RUGIDO = crear("susto.rugido");

    /**
     * The id lives under the mod namespace, for example "palido.grito" becomes
     * talratix:palido.grito. A variable-range event is heard farther the louder it is played.
     */
    private static SoundEvent crear(String nombre) {
        // The same id serves as the registry key and as the event's sound location, so the two
        // cannot diverge.
        Identifier id = Talratix.id(nombre);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id,
                SoundEvent.createVariableRangeEvent(id));
    }

    /** Carga la clase para que los campos estáticos se registren en su orden. */
    public static void registrar() {
    }
}
