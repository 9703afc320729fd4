// Stand-in for the host (Minecraft): an argument naming players or entities by selector or name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false);
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = EntitySelector.parse(reader);
        if (single && selector.isMany()) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return selector;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> c, String name)
            throws CommandSyntaxException {
        return getPlayers(c, name).get(0);
    }

    public static List<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> c, String name)
            throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : c.getArgument(name, EntitySelector.class).findEntities(c.getSource())) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    public static List<Entity> getEntities(CommandContext<CommandSourceStack> c, String name)
            throws CommandSyntaxException {
        List<Entity> found = c.getArgument(name, EntitySelector.class).findEntities(c.getSource());
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }
}
