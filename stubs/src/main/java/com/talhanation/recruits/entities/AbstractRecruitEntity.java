// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.entities;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractRecruitEntity extends PathfinderMob {
    private final SimpleContainer inventory = new SimpleContainer(9);
    private boolean owned;
    private UUID owner, group;
    private float hunger = 100, morale = 100;

    protected AbstractRecruitEntity(EntityType<?> type, Level level) { super(type, level); }

    public boolean getIsOwned() { return owned; }
    public void setIsOwned(boolean owned) { this.owned = owned; }
    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public Optional<UUID> getGroupUUID() { return Optional.ofNullable(group); }
    public void setGroupUUID(UUID group) { this.group = group; }
    public SimpleContainer getInventory() { return inventory; }
    public float getHunger() { return hunger; }
    public void setHunger(float hunger) { this.hunger = hunger; }
    public float getMorale() { return morale; }
    public void setMorale(float morale) { this.morale = morale; }
}
