// Stand-in for the host (Brigadier): the texts offered for the word at the cursor.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
