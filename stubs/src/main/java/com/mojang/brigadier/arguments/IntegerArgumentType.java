// Stand-in for the host (Brigadier): an integer argument with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int v = reader.readInt();
        // Out of range, the cursor stays after the number here; Brigadier moves it back to the
        // number's start.
        if (v < min) {
            throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + v);
        }
        if (v > max) {
            throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + v);
        }
        return v;
    }
}
