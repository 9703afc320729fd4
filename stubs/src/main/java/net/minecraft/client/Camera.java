// Stand-in for the host (Minecraft): the view of a frame, aligned with the player's eyes (a Mixin target).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Level level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private float xRot;
    private float yRot;

    /** The entity whose view the next alignWithEntity takes. */
    public void attach(Level level, Entity entity) {
        this.level = level;
        this.entity = entity;
    }

    /** Puts the camera at the entity's eyes with its view rotation. */
    public void alignWithEntity(float partialTick) {
        setPosition(entity.getEyePosition());
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
    }

    protected void setPosition(Vec3 pos) {
        this.position = pos;
        this.blockPosition = new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float xRot() {
        return xRot;
    }

    public float yRot() {
        return yRot;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    /** WATER when the camera is inside a fluid (water is the only one), else NONE. */
    public FogType getFluidInCamera() {
        return level != null && !level.getFluidState(blockPosition).isEmpty() ? FogType.WATER : FogType.NONE;
    }
}
