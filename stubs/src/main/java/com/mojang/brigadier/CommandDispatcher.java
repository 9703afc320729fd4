// Stand-in for the host (Brigadier): holds the command tree, parses and runs input, and offers suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();
    private final int[] errorAt = new int[1];

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input against the nodes the source may use and runs the command found. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Command<S> command = walk(root, new StringReader(input), source, args, error, null);
        if (command == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, args));
    }

    /** The suggestion texts for the last word of the input (after its last space). */
    public List<String> getCompletionSuggestions(String input, S source) {
        List<String> out = new ArrayList<>();
        walk(root, new StringReader(input), source, new HashMap<>(), new CommandSyntaxException[1], out);
        return out;
    }

    /**
     * Reads the rest of the input below node; returns the command of the node where the input ends, or null.
     * A literal matching the next word hides the argument siblings; the argument error read furthest is kept.
     * With out set, the children usable at the last word add their suggestions to it instead.
     */
    private Command<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args,
            CommandSyntaxException[] error, List<String> out) {
        if (out == null && !r.canRead()) {
            return node.getCommand();
        }
        if (node != root) {
            if (!r.canRead() || r.peek() != ' ') {
                return null;
            }
            r.skip();
        }
        int start = r.getCursor();
        String word = r.getRemaining().split(" ", -1)[0];
        boolean last = out != null && word.length() == r.getRemaining().length();
        CommandNode<S> literal = node.getChild(word);
        for (CommandNode<S> child : node.getChildren()) {
            boolean isArg = child instanceof ArgumentCommandNode;
            if (!child.canUse(source) || !last && (literal instanceof LiteralCommandNode ? child != literal : !isArg)) {
                continue;
            }
            if (last) {
                SuggestionProvider<S> p = isArg ? ((ArgumentCommandNode<S, ?>) child).getCustomSuggestions() : null;
                if (!isArg && child.getName().startsWith(word) && !child.getName().equals(word)) {
                    out.add(child.getName());
                } else if (p != null) {
                    try {
                        out.addAll(p.getSuggestions(new CommandContext<>(source, args),
                                new SuggestionsBuilder(r.getString(), start)).join().list());
                    } catch (CommandSyntaxException e) {
                        // A provider that fails offers nothing.
                    }
                }
                continue;
            }
            r.setCursor(start);
            try {
                Object value = child.parse(r);
                if (value == null) {
                    continue;
                }
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                Map<String, Object> sub = new HashMap<>(args);
                if (isArg) {
                    sub.put(child.getName(), value);
                }
                Command<S> command = walk(child, r, source, sub, error, out);
                if (command != null) {
                    args.putAll(sub);
                    return command;
                }
            } catch (CommandSyntaxException e) {
                if (error[0] == null || r.getCursor() > errorAt[0]) {
                    error[0] = e;
                    errorAt[0] = r.getCursor();
                }
            }
        }
        return null;
    }
}
