// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.world;

import java.util.*;
import net.minecraft.world.level.*;

public class RecruitsClaim {
    final String owner;
    ChunkPos center;
    final List<ChunkPos> chunks = new ArrayList<>();

    public RecruitsClaim(String name, String ownerFactionStringID) { owner = ownerFactionStringID; }

    public String getOwnerFactionStringID() { return owner; }
    public ChunkPos getCenter() { return center; }
    public void setCenter(ChunkPos center) { this.center = center; }
    public void addChunk(ChunkPos pos) { chunks.add(pos); }
    public boolean containsChunk(ChunkPos pos) { return chunks.contains(pos); }
    public List<ChunkPos> getClaimedChunks() { return chunks; }
}
