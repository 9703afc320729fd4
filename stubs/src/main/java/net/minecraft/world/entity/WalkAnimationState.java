// Stand-in for the host (Minecraft): the limb-swing phase and speed of a walking entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float moved, float factor) {
        speedOld = speed;
        speed += (Math.min(moved * 4f, 1f) - speed) * factor;
        position += speed;
    }

    public void copyFrom(WalkAnimationState o) {
        speedOld = o.speedOld;
        speed = o.speed;
        position = o.position;
    }

    public float position(float partial) {
        return position - speed * (1 - partial);
    }

    public float speed(float partial) {
        return speedOld + (speed - speedOld) * partial;
    }
}
