// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;

public class Entity {
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;

    private NBTTagCompound customEntityData;

    /** Forge's own data of the entity, made on first use. */
    public NBTTagCompound getEntityData() {
        if (customEntityData == null) customEntityData = new NBTTagCompound();
        return customEntityData;
    }
}
