// Stand-in for the host (Fabric API): how a built-in pack is activated.
package net.fabricmc.fabric.api.resource.v1.pack;

public enum PackActivationType {
    NORMAL, DEFAULT_ENABLED, ALWAYS_ENABLED
}
