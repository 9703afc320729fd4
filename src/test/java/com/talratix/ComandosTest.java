/*
 * Tests of the /talratix command tree through the server's command dispatcher. Commands are run
 * either as the player, through Partida.escribir, or as the console, through dispatcher.execute.
 * Before each test the player is placed in its own area at x 1100 at midnight with intensity 1,
 * and Pálidos spawned in that area are discarded afterwards, so entity counts always start from
 * zero. The tests compare suggestion lists, the captured chat and sound lines, Director.intensidad
 * and the number of live Pálidos.
 */
package com.talratix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talratix.entidad.Palido;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /talratix escrito por el jugador (o la consola), por el despachador del servidor. */
class ComandosTest {

    /** Zona propia (x 1000 a 1200), de noche, mirando al sur. */
    @BeforeEach
    void preparar() {
        // Yaw 0 and pitch 0 make the player face south, which is the "behind you" that spawned
        // creatures are reported relative to.
        Partida.escribir("/execute in minecraft:overworld run tp @s 1100 64 0 0 0", 1);
        Partida.escribir("/time set midnight", 1);
        // Intensity 1 is the baseline that the rejected-argument and no-permission tests check
        // remains unchanged.
        Director.intensidad = 1;
    }

    /** Sin Pálidos sueltos en la zona. */
    @AfterEach
    void limpiar() {
        palidos().forEach(Palido::discard);
    }

    private static List<Palido> palidos() {
        // The x range 990 to 1210 is slightly wider than the area, and entities already removed
        // are skipped so discarded ones are not counted.
        return Partida.jugador().level().getEntities().stream()
                .filter(e -> e instanceof Palido && !e.isRemoved() && e.getX() > 990 && e.getX() < 1210)
                .map(e -> (Palido) e).toList();
    }

    private static List<String> escribir(String linea) {
        // Three ticks after each line let sounds and spawns show up in the captured output.
        return Partida.escribir(linea, 3);
    }

    private static boolean vio(List<String> visto, String inicio) {
        // Prefix matching is used for messages whose endings vary, such as failures with extra
        // detail.
        return visto.stream().anyMatch(l -> l.startsWith(inicio));
    }

    @Test
    void arbolDeTalratix() {
        CommandDispatcher<CommandSourceStack> d = Partida.servidor().getCommands().getDispatcher();
        CommandSourceStack s = CommandSourceStack.forPlayer(Partida.jugador());
        // The lists are compared by order as well as content, so changing the registration order
        // of subcommands breaks these assertions.
        assertEquals(List.of("intensidad", "abismo", "tension", "invocar", "evento", "susto"),
                d.getCompletionSuggestions("talratix ", s));
        assertEquals(List.of("palido", "reptante", "wendigo", "silueta"),
                d.getCompletionSuggestions("talratix invocar ", s));
        assertEquals(List.of("antorchas", "puerta", "susurro", "apagon", "risa", "golpes", "grande"),
                d.getCompletionSuggestions("talratix evento ", s));
        assertEquals(List.of("palido", "reptante", "wendigo"), d.getCompletionSuggestions("talratix susto ", s));

        // Each level has its own label: 3 is PESADILLA, 2 is normal (seen in consolaSinJugador)
        // and 0 is apagado.
        assertTrue(escribir("/talratix intensidad 3").contains("[chat] Intensidad del terror: PESADILLA"));
        assertEquals(3, Director.intensidad);
        assertTrue(escribir("/talratix intensidad 0").contains("[chat] Intensidad del terror: apagado"));
        // The regex allows any numbers but requires two spaces before the parenthesis.
        assertTrue(escribir("/talratix tension").stream()
                .anyMatch(l -> l.matches("\\[chat\\] Tensión: \\d+  \\(lugar: NOCHE, calma: \\d+ s\\)")));
        assertTrue(escribir("/talratix invocar palido").contains("[chat] ...algo apareció detrás tuyo."));
        assertEquals(1, palidos().size());
        // An unknown creature name produces a no-place message instead of a parse error.
        assertTrue(vio(escribir("/talratix invocar dragon"), "[chat] No encontré lugar"));
        assertTrue(escribir("/talratix evento susurro").contains("[sound] talratix:ambiente.susurro"));
        assertTrue(vio(escribir("/talratix evento nada"), "[chat] Ese evento no se pudo hacer acá"));
        assertTrue(escribir("/talratix susto reptante Jugador").contains("[sound] talratix:reptante.grito"));
    }

    @Test
    void intensidadFueraDeRango() {
        // The argument is capped at 3, so 5 is rejected before the command body runs and intensity
        // stays at 1.
        assertTrue(escribir("/talratix intensidad 5").contains("[chat] Integer must not be more than 3, found 5"));
        assertEquals(1, Director.intensidad);
    }

    @Test
    void sustoDesconocidoEsDelPalido() {
        List<String> visto = escribir("/talratix susto dragon");
        // An unknown name falls back to the Pálido's scream; the reptante scream and the wendigo
        // rugido are both checked as absent.
        assertTrue(visto.contains("[sound] talratix:palido.grito"));
        assertFalse(vio(visto, "[sound] talratix:reptante.grito") || vio(visto, "[sound] talratix:susto.rugido"));
    }

    @Test
    void sinPermisoNoHayTalratix() {
        ServerPlayer j = Partida.jugador();
        // At level 1 the command is hidden entirely: it is reported as unknown and not suggested.
        // The finally block restores level 4 for the other tests.
        j.permissionLevel = 1;
        try {
            assertTrue(escribir("/talratix intensidad 3").contains("[chat] Unknown or incomplete command"));
            assertEquals(1, Director.intensidad);
            assertFalse(Partida.servidor().getCommands().getDispatcher()
                    .getCompletionSuggestions("", CommandSourceStack.forPlayer(j)).contains("talratix"));
        } finally {
            j.permissionLevel = 4;
        }
    }

    @Test
    void consolaSinJugador() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> d = Partida.servidor().getCommands().getDispatcher();
        CommandSourceStack consola = Partida.servidor().createCommandSourceStack();
        // All five of these need a player of their own; the console gets the dispatcher's standard
        // error for each.
        for (String c : new String[]{"tension", "abismo", "invocar palido", "evento susurro", "susto palido"}) {
            CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> d.execute("talratix " + c, consola));
            assertEquals("A player is required to run this command here", e.getMessage());
        }
        assertTrue(palidos().isEmpty());
        // Sin jugador propio sí anda lo que no lo pide; el aviso llega a los operadores.
        List<String> visto = Partida.ver(() -> {
            try {
                d.execute("talratix intensidad 2", consola);
                d.execute("talratix susto wendigo Jugador", consola);
            } catch (CommandSyntaxException e) {
                fail(e);
            }
            Partida.ticks(3);
        });
        assertEquals(2, Director.intensidad);
        assertTrue(visto.contains("[chat] [Server: Intensidad del terror: normal]"));
        assertTrue(visto.contains("[sound] talratix:susto.rugido"));
    }
}
