// Stand-in for the host (Minecraft): a parsed selector (@p, @a, @s, @e, with [type=..]) or player name.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntitySelector {
    /** p, a, s or e; n for a player name. */
    private final char kind;
    private final String name;
    private EntityType<?> type;

    private EntitySelector(char kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static EntitySelector parse(StringReader r) throws CommandSyntaxException {
        if (!r.canRead() || r.peek() != '@') {
            String name = r.readUnquotedString();
            if (name.isEmpty()) {
                throw new CommandSyntaxException("Invalid name or UUID");
            }
            return new EntitySelector('n', name);
        }
        r.skip();
        String kind = r.readWhile(Character::isLetter);
        if (kind.length() != 1 || "pase".indexOf(kind.charAt(0)) < 0) {
            throw new CommandSyntaxException("Unknown selector type '@" + kind + "'");
        }
        EntitySelector s = new EntitySelector(kind.charAt(0), null);
        while (r.canRead() && (r.peek() == '[' || r.peek() == ',')) {
            r.skip();
            String option = r.readWhile(c -> c != ',' && c != ']' && c != ' ');
            if (!option.startsWith("type=")) {
                throw new CommandSyntaxException("Unknown option '" + option.split("=")[0] + "'");
            }
            s.type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(option.substring(5)));
            if (s.type == null) {
                throw new CommandSyntaxException("Invalid or unknown entity type '" + option.substring(5) + "'");
            }
            if (r.canRead() && r.peek() == ']') {
                r.skip();
                break;
            }
        }
        return s;
    }

    /** Whether it may select more than one entity. */
    public boolean isMany() {
        return kind == 'a' || kind == 'e';
    }

    /** The entities selected now, seen from the source (@e: its level; @p: the nearest player); maybe none. */
    public List<Entity> findEntities(CommandSourceStack s) {
        List<Entity> found = new ArrayList<>();
        if (kind == 's') {
            if (s.getEntity() != null) {
                found.add(s.getEntity());
            }
        } else {
            // @e reads only the source's level here, while Minecraft's @e without position options
            // covers every loaded dimension; only the type= option is parsed above, unlike
            // Minecraft's limit, sort, distance and others.
            found.addAll(kind == 'e' ? s.getLevel().getEntities() : s.getServer().getPlayerList().getPlayers());
        }
        found.removeIf(e -> e.isRemoved() || type != null && e.getType() != type
                || kind == 'n' && !((ServerPlayer) e).getGameProfile().name().equalsIgnoreCase(name));
        if (kind == 'p' && !found.isEmpty()) {
            return List.of(found.stream()
                    .min(Comparator.comparingDouble(e -> e.position().distanceToSqr(s.getPosition()))).get());
        }
        return found;
    }
}
