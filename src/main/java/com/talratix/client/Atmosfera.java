package com.talratix.client;

import com.talratix.Abismo;
import com.talratix.ModSonidos;
import com.talratix.entidad.Mirada;
import com.talratix.entidad.Palido;
import com.talratix.entidad.Reptante;
import com.talratix.entidad.Wendigo;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/**
 * Atmósfera del miedo. Se actualiza una vez por tick y guarda un valor "miedo"
 * 0..1 que el HUD y el audio leen.
 *
 * También maneja la estática al mirar al pálido, los latidos, los sonidos de
 * ambiente, los pasos imaginarios a la espalda y la niebla.
 */
public final class Atmosfera {

    private Atmosfera() {}

    private static final RandomSource RANDOM =
            RandomSource.create();

    /** 0 = en paz, 1 = despavorido. */
    public static float miedo = 0f;
    /** >0 = los ojos del palido cortan la señal (estática y zumbido). */
    public static float estatica = 0f;
    /** Ticks de apagón total: la niebla se cierra a 4 bloques. */
    public static int apagon = 0;
    /** Penumbra de zona: sube en cuevas y de noche. */
    public static float oscuridad = 0f;
    /** Pulso del latido: salta a 1 con cada latido y decae. */
    public static float pulso = 0f;
    /** Temblor de sacudida; decae cada tick. */
    private static float temblor = 0f;
    /** Niebla actual suavizada (distancia del fin), para que la transición sea gradual. */
    private static float nieblaActual = -1f;
    private static int proximoLatido = 0;
    private static int proximoAmbiente = 1000;
    /** Cuándo vio por última vez un palido; evita repetir el susto mientras se lo sigue mirando. */
    private static long ultimaVezVioPalido = -10000L;
    private static int zumbidoCooldown = 0;
    /** Secuencia de pasos: se acerca a lo largo de esta dirección. */
    private static int pasosRestantes = 0, pasoTimer = 0;
    private static Vec3 pasoDir = null;
    private static double pasoDist = 7;

    /** Dispara una sacudida; se queda con la más fuerte. */
    public static void sacudir(float fuerza) {
        temblor = Math.max(temblor, fuerza);
    }

    /** Temblor vigente. */
    public static float temblor() {
        return temblor;
    }

    /** Con la atmósfera pausada no se calcula miedo ni niebla. */
    public static boolean pausada = false;

    public static void tick(Minecraft mc) {
        // Without a world, or when the mod pauses, fear and static reset at once. Darkness, pulse,
        // shake and blackout keep their values.
        if (mc.level == null || mc.player == null || pausada) { miedo = 0; estatica = 0; return; }
        // A game pause returns before any decay, so every value stays frozen.
        if (mc.isPaused()) return;

        LocalPlayer p = mc.player;
        ClientLevel level = mc.level;

        // Solo en el mundo normal y en el Abismo; en otras dimensiones todo se apaga de a poco.
        if (level.dimension() != Level.OVERWORLD
                && !Abismo.es(level)) {
            // Fear and darkness fade 5% per tick and static cuts at once. Shake, pulse and
            // blackout freeze.
            miedo *= 0.95f; estatica = 0; oscuridad *= 0.95f; return;
        }
        long ahora = level.getGameTime();
        // El temblor decae y la sacudida nueva lo reemplaza (se toma el máximo).
        temblor *= 0.86f;
        pulso *= 0.80f;
        if (apagon > 0) apagon--;

        double masCerca = 999;
        double miradaPalido = 0;
        for (Entity e : level.entitiesForRendering()) {
            if (!(e instanceof Palido)
                    && !(e instanceof Reptante)
                    && !(e instanceof Wendigo)) continue;
            double d = e.distanceTo(p);
            // Un pálido en avistamiento no cuenta para el miedo.
            if (!(e instanceof Palido pa) || !pa.isAvistamiento()) {
                masCerca = Math.min(masCerca, d);
            }
            if (e instanceof Palido && d < 80) {
                // La estática crece cuanto más cerca está el pálido que se mira.
                double m = Mirada.cuantoLoMira(p, e);
                if (m > 0) {
                    double cerca = 1.0 - d / 80.0;
                    // Example: at 40 blocks cerca is 0.5, so the value is 0.475 plus up to 0.15
                    // for the gaze. Up close it can pass 1, hence the clamp below.
                    miradaPalido = Math.max(miradaPalido, 0.30 + 0.70 * cerca * cerca + 0.15 * m);
                }
            }
        }

        // Miedo principal a ~44 bloques; sube rápido, baja despacio.
        float objetivoMiedo = masCerca < 44 ? (float)(1.0 - masCerca / 44.0) : 0f;
        // Fear rises 8% of the gap per tick and falls 2%. Example: the nearest at 11 blocks gives
        // a target of 0.75.
        miedo += (objetivoMiedo - miedo) * (objetivoMiedo > miedo ? 0.08f : 0.02f);

        float objetivoEstatica = (float) Math.min(1.0, miradaPalido);
        estatica += (objetivoEstatica - estatica) * 0.25f;

        // Mirar al palido dispara el susto si hacía rato que no se lo veía; el zumbido
        // se repite mientras se lo mira.
        if (miradaPalido > 0) {
            // The scare plays only after 400 ticks without looking at a pale one, because the time
            // below is refreshed on every tick of looking. The start value makes the first
            // sighting always qualify.
            if (ahora - ultimaVezVioPalido > 400) {
                ui(ModSonidos.PALIDO_PRESENCIA, 1.0f, 0.9f);
                ui(ModSonidos.SUSTO_GOLPE, 0.8f, 0.45f);
                sacudir(0.35f);
            }
            ultimaVezVioPalido = ahora;
            // The cooldown counts down only while looking, so the first look buzzes at once.
            if (--zumbidoCooldown <= 0) {
                // ui takes pitch before volume. The buzz volume follows the current static.
                ui(ModSonidos.ZUMBIDO, 0.9f + RANDOM.nextFloat() * 0.2f, 0.35f * estatica);
                zumbidoCooldown = 40;
            }
        }

        BlockPos pos = p.blockPosition();
        boolean cueva = esCueva(level, pos);
        boolean noche = level.isDarkOutside();

        // La oscuridad de zona sube despacio en cuevas y de noche.
        float objetivoOscuridad = cueva ? 0.55f : noche ? 0.45f : 0f;
        // At 1% per tick, darkness takes many seconds to settle.
        oscuridad += (objetivoOscuridad - oscuridad) * 0.01f;

        if (miedo > 0.12f && --proximoLatido <= 0) {
            ui(ModSonidos.LATIDO, 1.0f, 0.25f + 0.75f * miedo);
            pulso = 1.0f;
            // Example: fear 0.5 gives a beat every 20 ticks, full fear every 10.
            proximoLatido = (int)(30 - 20 * miedo);
        }

        // Ambiente: solo de noche, en cuevas o con miedo; en cuevas más seguido.
        if ((noche || cueva || miedo > 0.2f) && --proximoAmbiente <= 0) {
            eventoAmbiente(level, p, cueva);
            // This is 35 to 109 seconds, or 700 to 2180 ticks. Caves cut it to 490 to 1526.
            int base = 20 * (35 + RANDOM.nextInt(75)); // segundos a ticks
            proximoAmbiente = (int)(base * (cueva ? 0.7f : 1.0f));
        }
        tickPasos(level, p);
    }

    private static boolean esCueva(ClientLevel level, BlockPos pos) {
        // The Abyss always counts as a cave, for the fog as well.
        if (Abismo.es(level)) return true;
        return !level.canSeeSky(pos)
                && level.getBrightness(LightLayer.SKY, pos) < 4
                && pos.getY() < level.getSeaLevel() - 4;
    }

    /** Un sonido de ambiente al azar; la cueva suma uno propio. */
    private static void eventoAmbiente(ClientLevel level, LocalPlayer p, boolean cueva) {
        // Case 6 falls to default and exists only in caves. Two cases start footsteps, so
        // footsteps come up twice as often.
        switch (RANDOM.nextInt(cueva ? 7 : 6)) {
            case 0 -> sonidoEn(level, detras(p, 1.6), ModSonidos.SUSURRO,
                    0.7f, 0.9f + RANDOM.nextFloat() * 0.2f);
            case 1 -> empezarPasos(p);
            case 2 -> sonidoEn(level, p.getEyePosition().add(lado(p, 0.9)),
                    ModSonidos.RESPIRACION, 0.6f, 0.85f);
            case 3 -> sonidoEn(level, alAzar(p, 40), ModSonidos.GRITO_LEJANO,
                    3.0f, 0.8f + RANDOM.nextFloat() * 0.3f);
            case 4 -> empezarPasos(p);
            case 5 -> sonidoEn(level, detras(p, 5.0), ModSonidos.GOLPES, 1.0f, 1.0f);
            default -> sonidoEn(level, alAzar(p, 12), ModSonidos.CUEVA, 1.5f, 0.9f);
        }
    }

    private static void empezarPasos(LocalPlayer p) {
        // A sequence has four to eight steps.
        pasosRestantes = 4 + RANDOM.nextInt(5);
        pasoTimer = 0;
        Vec3 mirar = p.getViewVector(1f)
                .multiply(1, 0, 1).normalize();
        pasoDir = mirar.scale(-1); // a tu espalda
        pasoDist = 7;
    }

    /** Pasos imaginarios que se acercan por la espalda, con el sonido del bloque
     *  bajo el jugador. */
    private static void tickPasos(ClientLevel level, LocalPlayer p) {
        if (pasosRestantes <= 0 || pasoDir == null) return;
        // Si te volvés hacia los pasos, se cortan.
        Vec3 mirar = p.getViewVector(1f)
                .multiply(1, 0, 1).normalize();
        // A dot above 0.2 means the player faces the steps within about 78 degrees, and that
        // cancels the whole sequence.
        if (mirar.dot(pasoDir) > 0.2) { pasosRestantes = 0; return; }
        // pasoTimer starts at 0, so the first step plays at once and later ones every 9 ticks.
        if (--pasoTimer > 0) return;
        pasoTimer = 9;
        pasosRestantes--;
        // From 7 the steps land at 6, 5, 4, 3, 2 and then stay at 1.8.
        pasoDist = Math.max(1.8, pasoDist - 1.0); // se acerca
        Vec3 lugar = p.position().add(pasoDir.scale(pasoDist));
        BlockState piso =
                level.getBlockState(p.blockPosition().below());
        SoundEvent paso = piso.getSoundType().getStepSound();
        level.playLocalSound(lugar.x, lugar.y, lugar.z, paso,
                SoundSource.HOSTILE, 0.45f, 0.85f, false);
    }

    private static Vec3 detras(LocalPlayer p, double dist) {
        // Detrás, a la altura de los ojos.
        Vec3 mirar = p.getViewVector(1f)
                .multiply(1, 0, 1).normalize();
        return p.getEyePosition().subtract(mirar.scale(dist));
    }

    private static Vec3 lado(LocalPlayer p, double dist) {
        Vec3 mirar = p.getViewVector(1f)
                .multiply(1, 0, 1).normalize();
        // This is horizontal and perpendicular to the gaze. lado returns an offset, not a
        // position, so the caller adds the eye position.
        Vec3 costado = new Vec3(-mirar.z, 0, mirar.x);
        return costado.scale(RANDOM.nextBoolean() ? dist : -dist);
    }

    private static Vec3 alAzar(LocalPlayer p, double dist) {
        double ang = RANDOM.nextDouble() * Math.PI * 2;
        return p.getEyePosition().add(Math.cos(ang) * dist, RANDOM.nextDouble() * 4 - 2, Math.sin(ang) * dist);
    }

    private static void sonidoEn(ClientLevel level, Vec3 pos,
                                 SoundEvent s, float vol, float tono) {
        level.playLocalSound(pos.x, pos.y, pos.z, s, SoundSource.HOSTILE,
                vol, tono, false);
    }

    public static void ui(SoundEvent s, float tono, float vol) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance
                        .forUI(s, tono, vol));
    }

    /** Niebla: cerrada en cuevas y a la noche, cerca con miedo. Suavizada entre frames. */
    public static void ajustarNiebla(FogData datos,
                                     Camera camara, ClientLevel level) {
        // Inside water or another fluid, that fog is left as it is.
        if (datos == null || pausada
                || camara.getFluidInCamera() != FogType.NONE
                || (level.dimension() != Level.OVERWORLD
                    && !Abismo.es(level))) return;

        BlockPos pos = camara.blockPosition();
        boolean cueva = esCueva(level, pos);
        boolean noche = level.isDarkOutside();

        // Distancia (Fin) objetivo según el entorno
        float fin = datos.renderDistanceEnd;
        if (cueva) fin = Math.min(fin, 30);
        else if (noche) fin = Math.min(fin, 52);

        // El miedo TAMBIÉN acerca la niebla, hasta un mínimo de acechamiento
        fin = Mth.lerp(miedo, fin, Math.min(fin, 16));

        // La linterna encendida abre la niebla hasta 30 bloques.
        if (LinternaCliente.prendida
                && LinternaCliente.brillo > 0.5f) {
            // This is applied after fear, so the lantern undoes fear closing, but never past the
            // normal end. A blackout below still wins.
            fin = Math.max(fin, Math.min(datos.renderDistanceEnd, 30));
        }
        // Apagón total: todo cerca, a oscuras.
        if (apagon > 0) fin = 4;

        // SUAVIZADO: la niebla cambia lento. Al acercarse baja rápido;
        // al alejarse se abre despacito.
        if (nieblaActual < 0) nieblaActual = fin;
        // This runs per frame, not per tick. Closing moves 8% of the gap each frame, opening only
        // 1%.
        float rapidez = (fin < nieblaActual) ? 0.08f : 0.01f;
        nieblaActual += (fin - nieblaActual) * rapidez;

        fin = nieblaActual;
        // This compares the smoothed value, so fog data stays untouched until the fog closes at
        // least half a block inside the normal end.
        if (fin >= datos.renderDistanceEnd - 0.5f) return; // si no cierra más que la normal, no se toca nada

        // Fog starts at 35% of the end: an end of 30 starts at 10.5.
        float inicio = fin * 0.35f;
        // Math.min keeps any fog that is already closer.
        datos.renderDistanceStart = Math.min(datos.renderDistanceStart, inicio);
        datos.renderDistanceEnd = Math.min(datos.renderDistanceEnd, fin);
        datos.environmentalStart = Math.min(datos.environmentalStart, inicio);
        datos.environmentalEnd = Math.min(datos.environmentalEnd, fin);
        datos.skyEnd = Math.min(datos.skyEnd, fin);
        datos.cloudEnd = Math.min(datos.cloudEnd, fin);

        float oscuro = Mth.clamp(
                (noche || cueva ? 0.8f : 0f) + miedo * 0.6f + (apagon > 0 ? 1f : 0f), 0f, 0.95f);
        datos.color.set(
                Mth.lerp(oscuro, datos.color.x(), 0.012f),
                Mth.lerp(oscuro, datos.color.y(), 0.014f),
                Mth.lerp(oscuro, datos.color.z(), 0.022f),
                datos.color.w());
    }
}
