// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.world;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;

public class RecruitsClaimManager {
    final List<RecruitsClaim> claims = new ArrayList<>();

    public RecruitsClaim getClaim(ChunkPos pos) {
        for (RecruitsClaim c : claims) if (c.containsChunk(pos)) return c;
        return null;
    }

    public Collection<RecruitsClaim> getAllClaims() { return claims; }

    // callers claim only free chunks
    public void addOrUpdateClaim(ServerLevel level, RecruitsClaim claim) { if (!claims.contains(claim)) claims.add(claim); }
}
