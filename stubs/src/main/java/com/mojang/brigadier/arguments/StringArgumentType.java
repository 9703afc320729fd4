// Stand-in for the host (Brigadier): a single word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s = greedy ? reader.readWhile(c -> true) : reader.readUnquotedString();
        // An empty word or rest throws here; Brigadier's StringArgumentType returns the empty
        // string instead.
        if (s.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        return s;
    }
}
