// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits.world;

public class RecruitsFaction {
    final String id;

    public RecruitsFaction(String teamName) { this.id = teamName; }

    public String getStringID() { return id; }
}
