// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.world;

import java.util.*;
import net.minecraft.server.level.*;

public class RecruitsDiplomacyManager {
    public enum DiplomacyStatus { NEUTRAL, ALLY, ENEMY }

    final Map<String, DiplomacyStatus> relations = new HashMap<>();

    public void setRelation(String a, String b, DiplomacyStatus status, ServerLevel level) { relations.put(a + "\n" + b, status); }

    public DiplomacyStatus getRelation(String a, String b) { return relations.getOrDefault(a + "\n" + b, DiplomacyStatus.NEUTRAL); }
}
