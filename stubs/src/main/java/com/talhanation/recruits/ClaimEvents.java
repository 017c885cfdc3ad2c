// Stand-in for the recruit mod: a plain replacement that lets the mod run here; not the real code.
package com.talhanation.recruits;

import com.talhanation.recruits.world.*;

public class ClaimEvents {
    public static RecruitsClaimManager recruitsClaimManager = new RecruitsClaimManager();
}
