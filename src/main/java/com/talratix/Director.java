package com.talratix;

import com.talratix.entidad.Palido;
import com.talratix.entidad.Wendigo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Director: decide qué asustar y cuándo. Mide la tensión de cada jugador (una vez por segundo) y la
 * descarga en eventos:
 *
 *  - DIA: la tensión baja y no hay eventos.
 *  - NOCHE / BOSQUE DE NOCHE: sube; al pasar el umbral aparece un Pálido o un Wendigo (en el bosque
 *    es más probable el Wendigo).
 *  - CUEVA: sube algo más rápido; al pasar el umbral aparecen Reptantes.
 *  - ABISMO: la tensión sube x2.5, el evento grande puede ser Pálido, Wendigo o Reptantes, y tras él
 *    la calma es mucho más corta (35-59s contra 90-149s).
 *  - MENORES: apagar antorchas a espaldas del jugador, mover una puerta, talratix, un Pálido visto de
 *    lejos, apagón, falla de linterna o risa, y golpes.
 *
 * Clase estática: el estado de cada jugador vive sólo en memoria; si se reinicia el server, se pierde.
 */
public final class Director {
    private Director() {}

    /**
     * Selector de intensidad:
     *  0 = apagado (cero eventos)
     *  1 = baja  2 = normal  3 = alta
     * Escala la subida de la tensión y el espacio entre eventos menores.
     */
    public static int intensidad = 2;

    public enum Lugar { DIA, NOCHE, BOSQUE_NOCHE, CUEVA }

    /** Estado por jugador, en memoria. */
    public static final class Estado {
        public float tension;     // 0..400; al pasar el umbral (~170-230) sale el evento grande del lugar
        int calma = 60;              // segundos sin eventos al entrar, y tras el evento grande
        int proximoMenor = 40;       // cuenta regresiva al próximo evento menor
        int eventosMenores;          // cuántos menores van en esta "racha" (se resetea con el grande)
    }

    private static final Map<UUID, Estado> ESTADOS = new HashMap<>();

    private static final String[] TALRATIX = {
            "no estás solo", "detrás de vos", "no mires atrás", "te estoy mirando", "¿escuchaste eso?",
            "quedate quieto", "ya casi", "te encontré", "no apagues la luz", "sé dónde dormís",
            "abrí la puerta", "¿por qué corrés?", "shhh...", "está cerca", "%s" };

    public static void registrar() {
        ServerTickEvents.END_SERVER_TICK.register(Director::tick);
    }

    public static Estado estado(ServerPlayer p) {
        return ESTADOS.computeIfAbsent(p.getUUID(), u -> new Estado());
    }

    /** Tras un susto al jugador: la tensión vuelve a cero y hay al menos {@code segundosCalma} de calma. */
    public static void alSustar(ServerPlayer p, int segundosCalma) {
        Estado e = estado(p);
        e.tension = 0;
        // max keeps a longer calm that is already running.
        e.calma = Math.max(e.calma, segundosCalma);
    }

    private static void tick(MinecraftServer server) {
        // Runs every 20 ticks. With intensity 0 nothing runs, including the daytime decay, so
        // every player's tension stays frozen.
        if (Director.intensidad == 0 || server.getTickCount() % 20 != 0) return; // ~1 vez por segundo
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            ServerLevel level = p.level();
            if (level.dimension() != Level.OVERWORLD && !Abismo.es(level)) continue;
            procesar(level, p);
        }
    }

    /** Multiplicador de tensión según el selector: baja frena la acumulación, alta la acelera. */
    private static float factorIntensidad() {
        // Only 1 and 3 change the factor; any other value, including 2, gives 1.0.
        return switch (Director.intensidad) {
            case 1 -> 0.55f;
            case 3 -> 1.9f;
            default -> 1.0f;
        };
    }

    /** Cada segundo: acumula tensión según el lugar y descarga eventos cuando toca.
     *  La tensión acumula también durante la calma; sólo los eventos esperan a que termine.
     */
    private static void procesar(ServerLevel level, ServerPlayer p) {
        Estado e = estado(p);
        Lugar lugar = lugar(level, p);
        // subida/bajada de tensión: negativa de día, y algo más rápida en el bosque de noche, la cueva
        // y sobre todo el Abismo. El multiplicador de intensidad escala SOLO la subida.
        float sube = switch (lugar) {
            case DIA -> -1.0f;
            case NOCHE -> 1.0f;
            case BOSQUE_NOCHE -> 1.3f;
            case CUEVA -> 1.25f;
        };
        if (sube > 0) {
            sube *= factorIntensidad();
            if (Abismo.es(level)) sube *= 2.5f;
        }
        // The climb per second ranges widely. A cave in the Abismo at high intensity gives 1.25 ×
        // 1.9 × 2.5 ≈ 5.9, so it reaches the threshold in about 29 to 39 s. Daytime decay is -1
        // regardless of intensity or Abismo.
        e.tension = Mth.clamp(e.tension + sube, 0, 400);

        // This check comes after the tension update on purpose, so tension keeps building during
        // the calm and only events wait.
        if (e.calma > 0) { e.calma--; return; }
        if (lugar == Lugar.DIA) return; // de día nunca toca evento: esperá a la noche

        RandomSource r = level.getRandom();
        // Evento GRANDE al pasar el umbral: base 170 + hasta 60 de azar (o sea, 170..230).
        float umbralGrande = 170 + r.nextFloat() * 60;
        // If the big event cannot spawn (peaceful, no spot, a creature already nearby), tension is
        // kept. It is tried again next second, and minor events keep running meanwhile.
        if (e.tension >= umbralGrande && eventoGrande(level, p, lugar)) {
            e.tension = 0;
            // nextInt is exclusive, so the Abismo calm is 35 to 59 s and the normal calm is 90 to
            // 149 s.
            e.calma = Abismo.es(level) ? 35 + r.nextInt(25) : 90 + r.nextInt(60); // Abismo: ~35-60s; normal: 1.5-2.5 min
            e.eventosMenores = 0;
            return;
        }

        // Eventos MENORES: muy espaciados, así se sienten sueltos y no spameados.
        if (e.tension > 35 && --e.proximoMenor <= 0) {
            eventoMenor(level, p, lugar, e.tension);
            e.eventosMenores++;
            // cadencia según la intensidad elegida:
            // baja = pasan más segundos entre eventos, alta = llegan antes
            e.proximoMenor = (int) ((35 + r.nextInt(55)) / Math.max(0.6f, factorIntensidad()));
        }
    }

    // ====================================================================================
    // LUGAR: día / noche / bosque de noche / cueva
    // ====================================================================================

    public static Lugar lugar(ServerLevel level, ServerPlayer p) {
        // Cave is checked before daylight, so a player underground at noon still gains tension and
        // can get events.
        if (enCueva(level, p)) return Lugar.CUEVA; // underground/abismo cuentan como cueva (oscura)
        if (level.isBrightOutside()) return Lugar.DIA;
        Holder<Biome> bioma = level.getBiome(p.blockPosition());
        if (bioma.is(BiomeTags.IS_FOREST) || bioma.is(BiomeTags.IS_TAIGA) || bioma.is(BiomeTags.IS_JUNGLE))
            return Lugar.BOSQUE_NOCHE;
        return Lugar.NOCHE;
    }

    public static boolean enCueva(ServerLevel level, ServerPlayer p) {
        if (Abismo.es(level)) return true;
        BlockPos pos = p.blockPosition();
        // All three must hold: no open sky, sky light below 4, and at least 5 blocks below sea
        // level.
        return !level.canSeeSky(pos)
                && level.getBrightness(LightLayer.SKY, pos) < 4
                && pos.getY() < level.getSeaLevel() - 4;
    }

    // ====================================================================================
    // EVENTOS MENORES — recorre un pool mezclado hasta que uno aplique
    // ====================================================================================

    public static void eventoMenor(ServerLevel level, ServerPlayer p, Lugar lugar, float tension) {
        RandomSource r = level.getRandom();
        // pool mezclado: probamos eventos hasta que uno se pueda aplicar
        for (int intento = 0; intento < 6; intento++) {
            // nextInt(7) covers 0 to 6, and default takes 6. Whispers, the flashlight/laugh case
            // and knocks always succeed, so the loop usually ends early. After 6 failed rolls no
            // minor event happens.
            boolean hecho = switch (r.nextInt(7)) {
                case 0 -> apagarAntorchas(level, p);
                case 1 -> moverPuerta(level, p);
                case 2 -> susurroTexto(p, r);
                // Sightings never happen in an ordinary cave, and they need more than 70 tension.
                case 3 -> (lugar != Lugar.CUEVA || Abismo.es(level)) && tension > 70 && avistamiento(level, p);
                case 4 -> lugar == Lugar.CUEVA && apagon(p);
                case 5 -> Linterna.prendida(p) ? fallaLinterna(p) : risa(level, p, r);
                default -> golpes(level, p, r);
            };
            if (hecho) return;
        }
    }

    /** Apaga 1-3 antorchas cercanas que estén del lado que NO mira el jugador. */
    public static boolean apagarAntorchas(ServerLevel level, ServerPlayer p) {
        BlockPos centro = p.blockPosition();
        Vec3 mirar = p.getViewVector(1.0f);
        List<BlockPos> encontradas = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(centro.offset(-12, -5, -12), centro.offset(12, 5, 12))) {
            BlockState s = level.getBlockState(pos);
            if (!(s.is(Blocks.TORCH) || s.is(Blocks.WALL_TORCH) || s.is(Blocks.SOUL_TORCH) || s.is(Blocks.SOUL_WALL_TORCH))) continue;
            Vec3 dir = Vec3.atCenterOf(pos).subtract(p.getEyePosition()).normalize();
            // A dot product below 0.3 means more than about 72° from the view direction, so
            // torches off to the sides count too.
            if (dir.dot(mirar) < 0.3) encontradas.add(pos.immutable()); // del lado de atrás
        }
        if (encontradas.isEmpty()) return false;
        RandomSource r = level.getRandom();
        int cuantas = Math.min(encontradas.size(), 1 + r.nextInt(3));
        for (int i = 0; i < cuantas; i++) {
            // Removing the picked entry keeps one torch from being chosen twice. cuantas is
            // already capped by the list size.
            BlockPos pos = encontradas.remove(r.nextInt(encontradas.size()));
            level.removeBlock(pos, false);
            level.sendParticles(ParticleTypes.SMOKE, false, false, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 8, 0.1, 0.1, 0.1, 0.01);
            level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5f, 0.6f);
        }
        return true;
    }

    /** Abre/cierra una puerta cercana que no sea de hierro (parece que algo la movió). */
    public static boolean moverPuerta(ServerLevel level, ServerPlayer p) {
        BlockPos centro = p.blockPosition();
        // Returns the first matching door in scan order, not a random one.
        for (BlockPos pos : BlockPos.betweenClosed(centro.offset(-14, -4, -14), centro.offset(14, 4, 14))) {
            BlockState s = level.getBlockState(pos);
            if (!(s.getBlock() instanceof DoorBlock puerta)) continue;
            // Only the lower half is taken, so each two-block door is seen once.
            if (!s.hasProperty(DoorBlock.HALF) || s.getValue(DoorBlock.HALF) != DoubleBlockHalf.LOWER) continue; // abrir desde abajo
            // Squared distance of 9 or less means within 3 blocks of the player.
            if (pos.distSqr(centro) <= 9) continue; // no abrir la que tengo encima
            if (s.is(Blocks.IRON_DOOR)) continue; // las de hierro no se mueven solas
            puerta.setOpen(null, level, s, pos.immutable(), !puerta.isOpen(s));
            return true;
        }
        return false;
    }

    public static boolean susurroTexto(ServerPlayer p, RandomSource r) {
        String t = TALRATIX[r.nextInt(TALRATIX.length)];
        // The "%s" entry is replaced by the player's own name in lower case.
        if (t.equals("%s")) t = p.getGameProfile().name().toLowerCase();
        Sustos.enviar(p, SustoPayload.SUSURRO_TEXTO, -1, t);
        return true;
    }

    public static boolean fallaLinterna(ServerPlayer p) {
        Sustos.enviar(p, SustoPayload.LINTERNA_FALLA);
        return true;
    }

    public static boolean apagon(ServerPlayer p) {
        Sustos.enviar(p, SustoPayload.APAGON);
        return true;
    }

    /** Risa / golpes sordos "detrás de ti" (sin entidad: es un evento ambiental puro). */
    public static boolean risa(ServerLevel level, ServerPlayer p, RandomSource r) {
        Vec3 pos = detras(p, 6 + r.nextInt(6), r);
        level.playSound(null, pos.x, pos.y, pos.z, ModSonidos.RISA, SoundSource.HOSTILE, 0.8f, 0.8f + r.nextFloat() * 0.2f);
        return true;
    }

    public static boolean golpes(ServerLevel level, ServerPlayer p, RandomSource r) {
        Vec3 pos = detras(p, 4 + r.nextInt(5), r);
        level.playSound(null, pos.x, pos.y, pos.z, ModSonidos.GOLPES, SoundSource.BLOCKS, 1.2f, 1.0f);
        return true;
    }

    /**
     * Avistamiento: un Pálido en modo avistamiento aparece lejos del jugador (más cerca y bajo techo
     * en el Abismo), mirándolo.
     */
    public static boolean avistamiento(ServerLevel level, ServerPlayer p) {
        // si ya hay un Pálido cerca, no aparece otro
        if (hayCerca(level, p, Palido.class, 96)) return false;
        BlockPos pos = Abismo.es(level)
                ? buscarLugar(level, p, 12, 22, false, true, 4)
                : buscarLugar(level, p, 22, 32, false, false, 4);
        if (pos == null) return false;
        Palido palido = ModEntidades.PALIDO.create(level, EntitySpawnReason.EVENT);
        // create may return null, in which case the sighting counts as not done.
        if (palido == null) return false;
        palido.setAvistamiento(true);
        return aparecer(level, palido, pos, p);
    }

    // ====================================================================================
    // EVENTOS GRANDES
    // ====================================================================================

    public static boolean eventoGrande(ServerLevel level, ServerPlayer p, Lugar lugar) {
        // Stops the big event only. Tension stays high and minor events continue.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return false; // los mobs no spawnean en paz
        RandomSource r = level.getRandom();
        return switch (lugar) {
            case NOCHE -> r.nextFloat() < 0.75f ? invocarPalido(level, p) : invocarWendigo(level, p);
            case BOSQUE_NOCHE -> r.nextFloat() < 0.6f ? invocarWendigo(level, p) : invocarPalido(level, p);
            case CUEVA -> {
                // Each failed Pálido or Wendigo attempt falls back to 2 Reptantes, so the Abismo
                // big event rarely fails for lack of a creature.
                if (Abismo.es(level)) { // Abismo: 30% Pálido, 20% Wendigo, 50% Reptantes
                    int roll = r.nextInt(10);
                    yield switch (roll) {
                        case 0, 1, 2 -> invocarPalido(level, p) || invocarReptantes(level, p, 2);
                        case 3, 4 -> invocarWendigo(level, p) || invocarReptantes(level, p, 2);
                        default -> invocarReptantes(level, p, 2 + r.nextInt(2));
                    };
                }
                yield invocarReptantes(level, p, 2 + r.nextInt(2));
            }
            // DIA lands here; procesar never calls this method during the day.
            default -> false;
        };
    }

    public static boolean invocarPalido(ServerLevel level, ServerPlayer p) {
        // si ya hay un Pálido a menos de 96 bloques, no invoca otro
        if (hayCerca(level, p, Palido.class, 96)) return false;
        BlockPos pos = buscarLugar(level, p, 22, 32, true, false, 4);
        if (pos == null) return false;
        return aparecer(level, ModEntidades.PALIDO.create(level, EntitySpawnReason.EVENT), pos, p);
    }

    public static boolean invocarWendigo(ServerLevel level, ServerPlayer p) {
        // ídem el Pálido: si ya hay un Wendigo a menos de 96 bloques, no invoca otro
        if (hayCerca(level, p, Wendigo.class, 96)) return false;
        BlockPos pos = buscarLugar(level, p, 26, 36, true, false, 3);
        if (pos == null) return false;
        return aparecer(level, ModEntidades.WENDIGO.create(level, EntitySpawnReason.EVENT), pos, p);
    }

    public static boolean invocarReptantes(ServerLevel level, ServerPlayer p, int cuantos) {
        int hechos = 0;
        for (int i = 0; i < cuantos; i++) {
            BlockPos pos = buscarLugar(level, p, 14, 24, true, true, 2);
            if (pos == null) continue;
            if (aparecer(level, ModEntidades.REPTANTE.create(level, EntitySpawnReason.EVENT), pos, p)) hechos++;
        }
        // Succeeds if at least one spawned, even if fewer than cuantos.
        return hechos > 0;
    }

    private static boolean aparecer(ServerLevel level, Mob mob, BlockPos pos, ServerPlayer mirarA) {
        if (mob == null) return false;
        // mirada hacia el jugador
        double dx = mirarA.getX() - (pos.getX() + 0.5);
        double dz = mirarA.getZ() - (pos.getZ() + 0.5);
        // atan2 gives the angle from +X in radians, and RAD_TO_DEG converts it to degrees. The 90°
        // shift is needed because a Minecraft yaw of 0 faces +Z.
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
        mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0);
        mob.setYHeadRot(yaw);
        mob.setYBodyRot(yaw);
        return level.addFreshEntity(mob);
    }

    /** ¿Hay ya una entidad de ese tipo cerca (radio acotado, no el mundo entero)? */
    private static boolean hayCerca(ServerLevel level, ServerPlayer p, Class<? extends Mob> clase, double radio) {
        // inflate makes a cube, not a sphere. A radius of 96 covers 96 blocks along each axis,
        // including the diagonals of the box.
        return !level.getEntitiesOfClass(clase, new AABB(p.blockPosition()).inflate(radio)).isEmpty();
    }

    // ====================================================================================
    // UBICACIÓN: encontrador de lugares (piso sólido con espacio libre arriba)
    // ====================================================================================

    /** Un punto DETRÁS del jugador (considerando hacia dónde mira), a cierta distancia. */
    private static Vec3 detras(ServerPlayer p, double dist, RandomSource r) {
        Vec3 mirar = p.getViewVector(1.0f).multiply(1, 0, 1).normalize();
        // ±0.6 rad, about ±34° to either side of straight behind.
        double ang = (r.nextDouble() - 0.5) * 1.2; // un poquito a la izquierda/derecha
        double cos = Math.cos(ang), sin = Math.sin(ang);
        double x = -(mirar.x * cos - mirar.z * sin);
        double z = -(mirar.x * sin + mirar.z * cos);
        // +1 raises the sound above foot level.
        return p.position().add(x * dist, 1, z * dist);
    }

    /**
     * Busca una posición con piso sólido debajo y {@code alto} bloques libres arriba.
     * @param detras el ángulo se elige casi opuesto a la mirada (con ±63° de margen)
     * @param cueva busca cerca del nivel del jugador, a oscuras y sin cielo; si no, en la superficie
     */
    public static BlockPos buscarLugar(ServerLevel level, ServerPlayer p, double minDist, double maxDist,
                                       boolean detras, boolean cueva, int alto) {
        if (Abismo.es(level)) {
            cueva = true; // en el Abismo todo es "cueva"
            // Example: 22 to 32 becomes 13.2 to 19.2 blocks. Sighting distances already lowered
            // for the Abismo (12 to 22) shrink again to 7.2 to 13.2.
            minDist *= 0.6;  // y los encuentros, más cerca
            maxDist *= 0.6;
        }
        RandomSource r = level.getRandom();
        Vec3 mirar = p.getViewVector(1.0f).multiply(1, 0, 1);
        // When looking straight up or down the horizontal view is almost zero, and atan2 would be
        // meaningless, so a random heading is used instead.
        double base = mirar.lengthSqr() < 1.0E-4
                ? r.nextDouble() * Math.PI * 2
                : Math.atan2(mirar.z, mirar.x);
        for (int intento = 0; intento < 40; intento++) {
            double ang = detras
                    ? base + Math.PI + (r.nextDouble() - 0.5) * 2.2
                    : r.nextDouble() * Math.PI * 2;
            double d = minDist + r.nextDouble() * (maxDist - minDist);
            int x = Mth.floor(p.getX() + Math.cos(ang) * d);
            int z = Mth.floor(p.getZ() + Math.sin(ang) * d);
            // Skips columns in unloaded chunks instead of reading or loading them.
            if (!level.isLoaded(new BlockPos(x, p.getBlockY(), z))) continue;

            if (cueva) {
                // buscar un pasillo real cerca del nivel del jugador
                for (int dy = 6; dy >= -6; dy--) {
                    BlockPos pos = new BlockPos(x, p.getBlockY() + dy, z);
                    if (sePuedeParar(level, pos, alto) && level.getBrightness(LightLayer.BLOCK, pos) < 5 && !level.canSeeSky(pos))
                        return pos;
                }
            } else {
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                BlockPos pos = new BlockPos(x, y, z);
                // no spawnear a la altura del mundo si el jugador está en una cueva bajo tierra
                if (Math.abs(y - p.getY()) < 24 && sePuedeParar(level, pos, alto)) return pos;
            }
        }
        return null;
    }

    /** Piso sólido en {@code pos.below()} y {@code alto} bloques libres de colisión/líquido arriba. */
    private static boolean sePuedeParar(ServerLevel level, BlockPos pos, int alto) {
        BlockState piso = level.getBlockState(pos.below());
        // The floor must be a full solid block with no fluid.
        if (!piso.isSolidRender() || !level.getFluidState(pos.below()).isEmpty()) return false;
        for (int i = 0; i < alto; i++) {
            BlockState s = level.getBlockState(pos.above(i));
            // Checks alto cells starting at pos itself and going up.
            if (!s.getCollisionShape(level, pos.above(i)).isEmpty() || !level.getFluidState(pos.above(i)).isEmpty())
                return false;
        }
        return true;
    }
}
