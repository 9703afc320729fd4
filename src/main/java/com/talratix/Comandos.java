/*
 * Registers a gamemaster-only /talratix command tree through Fabric's command registration
 * callback and hands each subcommand to static helpers in Director, Abismo and Sustos. Each branch
 * resolves the calling player, or a named player for susto, maps its word argument onto one helper
 * and reports the result through the command source. A helper that returns false makes the command
 * send a failure and return 0; otherwise it returns 1. The intensidad branch writes the shared
 * static Director.intensidad directly, so the new level applies to anything that reads that field
 * afterwards. registrar only adds a listener, so it must run before Fabric fires the registration
 * event or the tree is never built.
 */
package com.talratix;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Comandos /talratix para probar y regular el terror. */
public final class Comandos {

    /**
     * Only static members are used, so instances are never needed.
     */
    private Comandos() {}

    /**
     * The permission check sits on the root literal, so every subcommand below inherits it and
     * none repeats it.
     */
    public static void registrar() {
        CommandRegistrationCallback.EVENT.register((dispatcher, ctx, sel) ->
                dispatcher.register(Commands.literal("talratix")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("intensidad")
                                .then(Commands.argument("nivel",
                                                IntegerArgumentType.integer(0, 3))
                                        .executes(c -> {
                                            Director.intensidad = IntegerArgumentType
                                                    .getInteger(c, "nivel");
                                            // integer(0, 3) rejects anything outside 0..3 before
                                            // this runs, so the stored level always indexes one of
                                            // these four names. For example, "intensidad 3" stores
                                            // 3 and prints "PESADILLA".
                                            String[] nombres = {"apagado", "suave",
                                                    "normal", "PESADILLA"};
                                            // Passing true also broadcasts the change to other
                                            // operators. The other success messages pass false and
                                            // only reach the caller.
                                            c.getSource().sendSuccess(() -> Component
                                                    .literal("Intensidad del terror: "
                                                            + nombres[Director.intensidad])
                                                    .withStyle(ChatFormatting.DARK_RED), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("abismo").executes(c -> {
                            // getPlayerOrException throws CommandSyntaxException when the source
                            // is not a player, such as the console, so these subcommands only work
                            // when run by a player.
                            Abismo.forzar(c.getSource().getPlayerOrException());
                            return 1;
                        }))
                        .then(Commands.literal("tension").executes(c -> {
                            ServerPlayer p = c.getSource().getPlayerOrException();
                            Director.Estado e = Director.estado(p);
                            // %.0f rounds the tension to a whole number, so 37.6 shows as 38. %d
                            // needs calma to be an integral value.
                            c.getSource().sendSuccess(() -> Component
                                            .literal(String.format(
                                                    "Tensión: %.0f  (lugar: %s, calma: %d s)",
                                                    e.tension,
                                                    Director.lugar(p.level(), p), e.calma))
                                            .withStyle(ChatFormatting.GRAY), false);
                            return 1;
                        }))
                        .then(Commands.literal("invocar")
                                .then(Commands.argument("criatura", StringArgumentType.word())
                                        .suggests((c, b) -> {
                                            // These suggestions only fill in tab completion.
                                            // invocar's switch alone decides what a word does.
                                            for (String s : new String[]{
                                                    "palido", "reptante", "wendigo", "silueta"}) {
                                                b.suggest(s);
                                            }
                                            return b.buildFuture();
                                        })
                                        .executes(Comandos::invocar)))
                        .then(Commands.literal("evento")
                                .then(Commands.argument("tipo", StringArgumentType.word())
                                        .suggests((c, b) -> {
                                            for (String s : new String[]{
                                                    "antorchas", "puerta", "susurro",
                                                    "apagon", "risa", "golpes", "grande"}) {
                                                b.suggest(s);
                                            }
                                            return b.buildFuture();
                                        })
                                        .executes(Comandos::evento)))
                        .then(Commands.literal("susto")
                                .then(Commands.argument("tipo", StringArgumentType.word())
                                        .suggests((c, b) -> {
                                            // "silueta" is left out here because susto has no case
                                            // for it and would turn it into the pale face. Without
                                            // the jugador argument the caller receives the scare;
                                            // with it, the single named player does.
                                            for (String s : new String[]{"palido", "reptante", "wendigo"}) {
                                                b.suggest(s);
                                            }
                                            return b.buildFuture();
                                        })
                                        .executes(c -> susto(c, c.getSource().getPlayerOrException()))
                                        .then(Commands.argument("jugador", EntityArgument.player())
                                                .executes(c -> susto(c, EntityArgument.getPlayer(c, "jugador")))))))
        );
    }

    private static int susto(CommandContext<CommandSourceStack> ctx, ServerPlayer p) {
        // word() accepts any single word, and the suggestions are only hints. Anything other than
        // "reptante" or "wendigo", including a typo, falls through to CARA_PALIDO.
        int tipo = switch (StringArgumentType.getString(ctx, "tipo")) {
            case "reptante" -> SustoPayload.CARA_REPTANTE;
            case "wendigo" -> SustoPayload.CARA_WENDIGO;
            default -> SustoPayload.CARA_PALIDO;
        };
        // The scare is always reported as done, because enviar returns nothing the command checks.
        Sustos.enviar(p, tipo);
        return 1;
    }

    private static int invocar(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        ServerLevel level = p.level();
        // An unknown name falls to false and gets the same "no place found" message as a placement
        // the helper refused.
        boolean ok = switch (StringArgumentType.getString(ctx, "criatura")) {
            case "palido" -> Director.invocarPalido(level, p);
            // The command spawns a single reptante; Director.invocarReptantes itself takes the
            // count.
            case "reptante" -> Director.invocarReptantes(level, p, 1);
            case "wendigo" -> Director.invocarWendigo(level, p);
            case "silueta" -> Director.avistamiento(level, p);
            default -> false;
        };
        // Returning 0 marks the command as failed in Brigadier's result, so anything chaining on
        // its result sees the refusal.
        if (!ok) {
            ctx.getSource().sendFailure(Component.literal(
                    "No encontré lugar (o ya hay una igual cerca). Probá de noche, "
                            + "en campo abierto o en una cueva oscura."));
            return 0;
        }
        ctx.getSource().sendSuccess(() -> Component
                .literal("...algo apareció detrás tuyo.").withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }

    private static int evento(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        ServerLevel level = p.level();
        // One random source from the level is shared by the susurro, risa and golpes helpers. The
        // other events do not use it.
        var r = level.getRandom();
        boolean ok = switch (StringArgumentType.getString(ctx, "tipo")) {
            case "antorchas" -> Director.apagarAntorchas(level, p);
            case "puerta" -> Director.moverPuerta(level, p);
            case "susurro" -> Director.susurroTexto(p, r);
            case "apagon" -> Director.apagon(p);
            case "risa" -> Director.risa(level, p, r);
            case "golpes" -> Director.golpes(level, p, r);
            // grande: de día se usa el evento de noche
            case "grande" -> Director.eventoGrande(level, p,
                    Director.lugar(level, p) == Director.Lugar.DIA
                            ? Director.Lugar.NOCHE : Director.lugar(level, p));
            // Misspelled event names land here and get the antorchas/puertas failure message, even
            // though nothing near the player was checked.
            default -> false;
        };
        if (!ok) {
            ctx.getSource().sendFailure(Component.literal(
                    "Ese evento no se pudo hacer acá (¿no hay antorchas o puertas cerca?)."));
            return 0;
        }
        // Unlike invocar, a successful event sends no confirmation, so the effect in the world is
        // the only feedback.
        return 1;
    }
}
