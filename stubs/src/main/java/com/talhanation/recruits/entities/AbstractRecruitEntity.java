// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.entities;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public abstract class AbstractRecruitEntity extends Mob {
    final SimpleContainer inventory = new SimpleContainer(9);
    boolean owned;
    UUID owner;

    protected AbstractRecruitEntity(EntityType<?> type, Level level) { super(type, level); }

    public boolean getIsOwned() { return owned; }
    public void setIsOwned(boolean owned) { this.owned = owned; }
    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public Optional<UUID> getGroupUUID() { return Optional.empty(); }
    public SimpleContainer getInventory() { return inventory; }
    public float getHunger() { return 100; }
    public float getMorale() { return 100; }
}
