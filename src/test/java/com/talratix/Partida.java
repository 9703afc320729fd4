package com.talratix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ayuda de las pruebas: el juego arrancado una sola vez por JVM, como lo arranca Main, y llevado
 * tick a tick. Lo que ve el jugador (la salida estándar) se captura para comparar.
 */
public final class Partida {
    private static MinecraftServer servidor;

    private Partida() {
    }

    public static synchronized MinecraftServer servidor() {
        if (servidor == null) {
            servidor = Main.boot();
        }
        return servidor;
    }

    public static ServerPlayer jugador() {
        return servidor().getPlayerList().getPlayers().get(0);
    }

    public static void ticks(int n) {
        servidor();
        for (int i = 0; i < n; i++) {
            Main.runTick();
        }
    }

    /** Ticks de servidor y cliente sin dibujar cuadros (esperas largas: ni HUD, ni cámara, ni niebla). */
    public static void ticksSinCuadros(int n) {
        servidor();
        for (int i = 0; i < n; i++) {
            servidor.tickServer();
            net.minecraft.client.Minecraft.getInstance().tick();
        }
    }

    /** Escribe una línea como el jugador (comando, key, use), corre los ticks y devuelve lo que se vio. */
    public static List<String> escribir(String linea, int ticks) {
        servidor();
        return ver(() -> {
            Main.handleLine(linea);
            ticks(ticks);
        });
    }

    /** Corre la acción y devuelve las líneas que salieron por la salida estándar. */
    public static List<String> ver(Runnable accion) {
        PrintStream antes = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            accion.run();
        } finally {
            System.setOut(antes);
        }
        String texto = buffer.toString(StandardCharsets.UTF_8);
        antes.print(texto);
        return texto.lines().toList();
    }
}
