// Stand-in for the host (Minecraft): the server's command tree, with the vanilla commands in the forms the mod sends.
package net.minecraft.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    /** Coordinates as typed: values, and which are relative (~) to a base. */
    private record Coords(double[] v, boolean[] rel) {
        double get(int i, double base) {
            return rel[i] ? base + v[i] : v[i];
        }

        Vec3 pos(CommandSourceStack s) {
            Vec3 p = s.getPosition();
            return new Vec3(get(0, p.x), get(1, p.y), get(2, p.z));
        }
    }

    /** Builds the tree with the vanilla commands, then fires CommandRegistrationCallback for the mods. */
    public Commands() {
        Predicate<CommandSourceStack> op = hasPermission(LEVEL_GAMEMASTERS);
        ArgumentType<Identifier> id = r -> Identifier.parse(r.readWhile(c -> c != ' '));
        // Only in, as, at and run are understood, parsed by hand from one greedy string; in
        // Minecraft, execute has many more subcommands (positioned, if, facing and others) built
        // as tree nodes.
        dispatcher.register(literal("execute").requires(op).then(argument("chain", StringArgumentType.greedyString())
                .executes(c -> execute(c.getSource(), new StringReader(StringArgumentType.getString(c, "chain"))))));
        RequiredArgumentBuilder<CommandSourceStack, Coords> to = argument("location", coords(3, true))
                .executes(Commands::tp).then(argument("rotation", coords(2, false)).executes(Commands::tp));
        // Only coordinate destinations are registered here, so unlike Minecraft, /tp with a
        // destination entity such as /tp @s Steve fails to parse.
        dispatcher.register(literal("tp").requires(op).then(to)
                .then(argument("targets", EntityArgument.entities()).then(to)));
        dispatcher.register(literal("fill").requires(op).then(argument("from", coords(3, false))
                .then(argument("to", coords(3, false)).then(argument("block", id).executes(Commands::fill)))));
        dispatcher.register(literal("setblock").requires(op).then(argument("pos", coords(3, false))
                .then(argument("block", id).executes(Commands::fill))));
        // A position is required here; Minecraft also accepts /summon with only the entity id and
        // then uses the source's position.
        dispatcher.register(literal("summon").requires(op).then(argument("entity", id)
                .then(argument("pos", coords(3, true)).executes(Commands::summon)
                        .then(argument("nbt", r -> {
                            if (!r.canRead() || r.peek() != '{') {
                                throw new CommandSyntaxException("Expected '{'");
                            }
                            return snbt(r);
                        }).executes(Commands::summon)))));
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode").requires(op);
        for (GameType t : GameType.values()) {
            Command<CommandSourceStack> set = c -> gamemode(c, t);
            gamemode.then(literal(lower(t)).executes(set).then(argument("target", EntityArgument.players()).executes(set)));
        }
        dispatcher.register(gamemode);
        LiteralArgumentBuilder<CommandSourceStack> difficulty = literal("difficulty").requires(op);
        for (Difficulty d : Difficulty.values()) {
            difficulty.then(literal(lower(d)).executes(c -> {
                c.getSource().getServer().setDifficulty(d);
                return success(c, "The difficulty has been set to " + title(lower(d)), 1);
            }));
        }
        dispatcher.register(difficulty);
        LiteralArgumentBuilder<CommandSourceStack> time = literal("set").then(argument("time",
                IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> time(c, IntegerArgumentType.getInteger(c, "time"))));
        String[] names = {"day", "noon", "night", "midnight"};
        int[] ticks = {1000, 6000, 13000, 18000};
        for (int i = 0; i < names.length; i++) {
            int t = ticks[i];
            time.then(literal(names[i]).executes(c -> time(c, t)));
        }
        dispatcher.register(literal("time").requires(op).then(time));
        // Only the message is sent: the world's rain and thunder are left untouched, unlike
        // Minecraft, which clears them.
        dispatcher.register(literal("weather").requires(op).then(literal("clear")
                .executes(c -> success(c, "Set the weather to clear", 1))));
        dispatcher.register(literal("effect").requires(op).then(literal("give").then(argument("targets",
                EntityArgument.entities()).then(argument("effect", id).executes(Commands::effect)
                .then(argument("seconds", IntegerArgumentType.integer(1, 1000000)).executes(Commands::effect)
                        .then(argument("amplifier", IntegerArgumentType.integer(0, 255)).executes(Commands::effect)
                                .then(argument("hideParticles", StringArgumentType.word())
                                        .executes(Commands::effect))))))));
        // The selection is always INTEGRATED and the build context is empty; in Minecraft both
        // come from the constructor's arguments.
        for (CommandRegistrationCallback listener : CommandRegistrationCallback.EVENT.listeners()) {
            listener.register(dispatcher, new CommandBuildContext(), CommandSelection.INTEGRATED);
        }
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return s -> s.hasPermission(level);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs the command (one leading / dropped); errors go to the source. Returns its result, 0 on failure. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String c = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(c, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", c, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    /** execute in|as|at ... run: each step changes the source (as and at once per entity); run runs the rest. */
    private int execute(CommandSourceStack s, StringReader r) throws CommandSyntaxException {
        String step = r.readWhile(c -> c != ' ');
        if (!r.canRead() || !List.of("run", "in", "as", "at").contains(step)) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        r.skip();
        if (step.equals("run")) {
            return dispatcher.execute(r.getRemaining(), s);
        }
        List<CommandSourceStack> next = new ArrayList<>();
        if (step.equals("in")) {
            String dim = r.readWhile(c -> c != ' ');
            ServerLevel level = s.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(dim)));
            if (level == null) {
                throw new CommandSyntaxException("Unknown dimension '" + dim + "'");
            }
            next.add(s.withLevel(level));
        } else {
            for (Entity e : EntitySelector.parse(r).findEntities(s)) {
                next.add(step.equals("as") ? s.withEntity(e) : s.withLevel((ServerLevel) e.level())
                        .withPosition(e.position()).withRotation(e.getYRot(), e.getXRot()));
            }
        }
        if (!r.canRead() || r.peek() != ' ') {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        r.skip();
        int start = r.getCursor();
        int n = 0;
        for (CommandSourceStack source : next) {
            r.setCursor(start);
            n += execute(source, r);
        }
        return n;
    }

    private static int tp(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack s = c.getSource();
        EntitySelector selector = opt(c, "targets", EntitySelector.class);
        if (selector == null && s.getEntity() == null) {
            throw new CommandSyntaxException("An entity is required to run this command here");
        }
        List<Entity> targets = selector == null ? List.of(s.getEntity()) : EntityArgument.getEntities(c, "targets");
        Vec3 p = c.getArgument("location", Coords.class).pos(s);
        Coords rot = opt(c, "rotation", Coords.class);
        for (Entity e : targets) {
            float yRot = rot == null ? e.getYRot() : (float) rot.get(0, s.getYRot());
            float xRot = rot == null ? e.getXRot() : (float) rot.get(1, s.getXRot());
            if (e instanceof ServerPlayer player) {
                player.teleportTo(s.getLevel(), p.x, p.y, p.z, Set.of(), yRot, xRot, true);
            } else {
                e.snapTo(p.x, p.y, p.z, yRot, xRot);
            }
        }
        return success(c, "Teleported " + (targets.size() == 1 ? CommandSourceStack.nameOf(targets.get(0))
                : targets.size() + " entities") + String.format(Locale.ROOT, " to %f, %f, %f", p.x, p.y, p.z),
                targets.size());
    }

    /** fill and setblock: the block by id at every position of the box. */
    private static int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack s = c.getSource();
        Block block = BuiltInRegistries.BLOCK.getValue(c.getArgument("block", Identifier.class));
        if (block == null) {
            throw new CommandSyntaxException("Unknown block type '" + c.getArgument("block", Identifier.class) + "'");
        }
        Coords to = opt(c, "to", Coords.class);
        BlockPos a = BlockPos.containing(c.getArgument(to == null ? "pos" : "from", Coords.class).pos(s));
        BlockPos b = to == null ? a : BlockPos.containing(to.pos(s));
        int n = 0;
        // There is no block-count limit here, while Minecraft's fill refuses a box larger than its
        // modification limit (32768 blocks by default).
        for (BlockPos pos : BlockPos.betweenClosed(a, b)) {
            n += s.getLevel().setBlock(pos, block.defaultBlockState(), 2) ? 1 : 0;
        }
        if (n == 0) {
            throw new CommandSyntaxException(to == null ? "Could not set the block" : "No blocks were filled");
        }
        return success(c, to == null ? "Changed the block at " + a.getX() + ", " + a.getY() + ", " + a.getZ()
                : "Successfully filled " + n + " block(s)", n);
    }

    /** summon: created for a command, loaded from the SNBT map, placed, then added to the level. */
    @SuppressWarnings("unchecked")
    private static int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        CommandSourceStack s = c.getSource();
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(c.getArgument("entity", Identifier.class));
        Entity e = type == null ? null : type.create(s.getLevel(), EntitySpawnReason.COMMAND);
        if (e == null) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        Map<String, Object> nbt = opt(c, "nbt", Map.class);
        if (nbt != null) {
            e.load(nbt);
        }
        Vec3 p = c.getArgument("pos", Coords.class).pos(s);
        e.snapTo(p.x, p.y, p.z, e.getYRot(), e.getXRot());
        if (!s.getLevel().addFreshEntity(e)) {
            throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
        }
        return success(c, "Summoned new " + CommandSourceStack.nameOf(e), 1);
    }

    private static int gamemode(CommandContext<CommandSourceStack> c, GameType mode) throws CommandSyntaxException {
        CommandSourceStack s = c.getSource();
        List<ServerPlayer> targets = opt(c, "target", EntitySelector.class) == null
                ? List.of(s.getPlayerOrException()) : EntityArgument.getPlayers(c, "target");
        for (ServerPlayer p : targets) {
            // Every target is changed and counted, even a player already in that mode; Minecraft
            // skips such players and counts only the changed ones.
            p.setGameMode(mode);
            success(c, "Set " + (p == s.getEntity() ? "own" : p.getGameProfile().name() + "'s") + " game mode to "
                    + title(lower(mode)) + " Mode", 1);
        }
        return targets.size();
    }

    private static int time(CommandContext<CommandSourceStack> c, int time) {
        c.getSource().getServer().setDayTime(time);
        return success(c, "Set the time to " + time, time);
    }

    /** effect give: seconds (default 30) and amplifier (default 0); hideParticles is accepted. */
    private static int effect(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Identifier id = c.getArgument("effect", Identifier.class);
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.getValue(id);
        if (effect == null) {
            throw new CommandSyntaxException("Unknown effect: " + id);
        }
        Integer seconds = opt(c, "seconds", Integer.class);
        Integer amplifier = opt(c, "amplifier", Integer.class);
        int n = 0;
        for (Entity e : EntityArgument.getEntities(c, "targets")) {
            if (e instanceof LivingEntity living) {
                // Each living target is counted whatever addEffect returns, where Minecraft counts
                // only targets for which the effect was applied; the hideParticles word is parsed
                // but never used, unlike Minecraft, which hides the particles when it is true.
                living.addEffect(new MobEffectInstance(effect,
                        (seconds == null ? 30 : seconds) * 20, amplifier == null ? 0 : amplifier));
                n++;
            }
        }
        if (n == 0) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        return success(c, "Applied effect " + id + " to " + n + " target(s)", n);
    }

    private static int success(CommandContext<CommandSourceStack> c, String message, int result) {
        c.getSource().sendSuccess(() -> Component.literal(message), true);
        return result;
    }

    /** An argument given on this path, or null. */
    private static <V> V opt(CommandContext<CommandSourceStack> c, String name, Class<V> type) {
        try {
            return c.getArgument(name, type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String lower(Enum<?> e) {
        return e.name().toLowerCase(Locale.ROOT);
    }

    private static String title(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** n coordinates, each absolute or ~relative; with center, whole absolute x and z get .5 added. */
    private static ArgumentType<Coords> coords(int n, boolean center) {
        return r -> {
            double[] v = new double[n];
            boolean[] rel = new boolean[n];
            for (int i = 0; i < n; i++) {
                if (i > 0 && (!r.canRead() || r.peek() != ' ')) {
                    throw new CommandSyntaxException("Incomplete (expected " + n + " coordinates)");
                }
                r.setCursor(r.getCursor() + (i > 0 ? 1 : 0));
                rel[i] = r.canRead() && r.peek() == '~';
                r.setCursor(r.getCursor() + (rel[i] ? 1 : 0));
                if (!rel[i] || r.canRead() && r.peek() != ' ') {
                    int start = r.getCursor();
                    v[i] = r.readDouble();
                    boolean whole = r.getString().substring(start, r.getCursor()).indexOf('.') < 0;
                    v[i] += center && !rel[i] && i != 1 && whole ? 0.5 : 0;
                }
            }
            return new Coords(v, rel);
        };
    }

    /** A small SNBT value: compound, list, quoted string, number (suffix b, f, d; else int or double), or word. */
    private static Object snbt(StringReader r) throws CommandSyntaxException {
        char open = r.canRead() ? r.peek() : ' ';
        if (open == '{' || open == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            char close = open == '{' ? '}' : ']';
            do {
                r.skip();
                if (r.canRead() && r.peek() == close) {
                    break;
                }
                if (open == '{') {
                    String key = r.readUnquotedString();
                    expect(r, ':');
                    map.put(key, snbt(r));
                } else {
                    list.add(snbt(r));
                }
            } while (r.canRead() && r.peek() == ',');
            expect(r, close);
            return open == '{' ? map : list;
        }
        if (open == '"' || open == '\'') {
            r.skip();
            String s = r.readWhile(c -> c != open);
            expect(r, open);
            return s;
        }
        String s = r.readUnquotedString();
        if (s.isEmpty()) {
            throw new CommandSyntaxException("Expected value");
        }
        String body = s.substring(0, s.length() - 1);
        try {
            // Only the b, f and d suffixes are handled: a value such as 5s or 7L falls through to
            // the number parse, fails, and comes back as the plain string, where Minecraft's SNBT
            // reads a short or a long.
            return switch (Character.toLowerCase(s.charAt(s.length() - 1))) {
                case 'b' -> Byte.parseByte(body);
                case 'f' -> Float.parseFloat(body);
                case 'd' -> Double.parseDouble(body);
                default -> s.indexOf('.') < 0 ? (Object) Integer.parseInt(s) : (Object) Double.parseDouble(s);
            };
        } catch (NumberFormatException e) {
            return s.equals("true") || s.equals("false") ? (byte) (s.equals("true") ? 1 : 0) : s;
        }
    }

    private static void expect(StringReader r, char c) throws CommandSyntaxException {
        if (!r.canRead() || r.peek() != c) {
            throw new CommandSyntaxException("Expected '" + c + "'");
        }
        r.skip();
    }
}
