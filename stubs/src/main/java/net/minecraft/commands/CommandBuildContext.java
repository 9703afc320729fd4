// Stand-in for the host (Minecraft): the registry access handed to command registration (holds nothing here).
package net.minecraft.commands;

public final class CommandBuildContext {
}
