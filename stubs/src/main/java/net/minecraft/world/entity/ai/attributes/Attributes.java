// Stand-in for the host (Minecraft): the attributes the game knows.
package net.minecraft.world.entity.ai.attributes;

/**
 * Plain records, unlike Minecraft's ranged attributes, which clamp values between bounds.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0);
    public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6);
}
