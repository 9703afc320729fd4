// Stand-in for the host (Brigadier): a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.IntPredicate;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Reads the characters that match, up to the first one that does not. */
    public String readWhile(IntPredicate ok) {
        int start = cursor;
        while (canRead() && ok.test(peek())) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile(c -> Character.isLetterOrDigit(c) && c < 128 || "_-.+".indexOf(c) >= 0);
    }

    public int readInt() throws CommandSyntaxException {
        return (int) readNumber("integer");
    }

    public double readDouble() throws CommandSyntaxException {
        return readNumber("double");
    }

    private double readNumber(String kind) throws CommandSyntaxException {
        String s = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        if (s.isEmpty()) {
            throw new CommandSyntaxException("Expected " + kind);
        }
        try {
            return kind.equals("integer") ? Integer.parseInt(s) : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // An invalid number leaves the cursor after it here; Brigadier's StringReader moves it
            // back to the number's start.
            throw new CommandSyntaxException("Invalid " + kind + " '" + s + "'");
        }
    }
}
