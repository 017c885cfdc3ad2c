// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.*;
import com.talhanation.recruits.world.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** Text up to the next space: ids (minecraft:zombie), ~ coordinates, @e[type=zombie]. */
    private static final ArgumentType<String> TOKEN = r -> {
        int start = r.getCursor();
        while (r.canRead() && r.peek() != ' ') r.skip();
        return r.getString().substring(start, r.getCursor());
    };

    private static RequiredArgumentBuilder<CommandSourceStack, String> tok(String name) { return m_82129_(name, TOKEN); }

    /** Host side: the vanilla commands used here plus the recruit mod's console steps. */
    public static void registerHostCommands(CommandDispatcher<CommandSourceStack> d) {
        d.register(op("summon").then(tok("type").executes(c -> summon(c, false)).then(xyz(tok("z").executes(c -> summon(c, true))))));
        d.register(op("setblock").then(xyz(tok("z").then(tok("block").executes(Commands::setblock)))));
        d.register(op("team")
                .then(m_82127_("add").then(m_82129_("name", StringArgumentType.string()).executes(Commands::teamAdd)))
                .then(m_82127_("join").then(m_82129_("name", StringArgumentType.string()).executes(c -> teamJoin(c, false))
                        .then(tok("member").executes(c -> teamJoin(c, true)))))
                .then(m_82127_("leave").executes(c -> teamLeave(c, false)).then(tok("member").executes(c -> teamLeave(c, true)))));
        d.register(op("kill").executes(c -> kill(c, false)).then(tok("target").executes(c -> kill(c, true))));
        d.register(op("tp").then(xyz(tok("z").executes(Commands::tp))));
        d.register(op("time").then(m_82127_("add").then(m_82129_("ticks", IntegerArgumentType.integer(0)).executes(Commands::timeAdd))));
        d.register(op("give").then(tok("item").executes(c -> give(c, 1))
                .then(m_82129_("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        d.register(m_82127_("faction").then(m_82127_("create").then(m_82129_("name", StringArgumentType.string()).executes(Commands::factionCreate))));
        d.register(m_82127_("claim").executes(Commands::claim));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> op(String name) { return m_82127_(name).requires(s -> s.m_6761_(2)); }

    private static RequiredArgumentBuilder<CommandSourceStack, String> xyz(ArgumentBuilder<CommandSourceStack, ?> z) { return tok("x").then(tok("y").then(z)); }

    private static CommandSyntaxException err(String msg) { return new CommandSyntaxException(msg); }

    private static String arg(CommandContext<CommandSourceStack> c, String name) { return c.getArgument(name, String.class); }

    private static Entity self(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        if (c.getSource().m_81373_() == null) throw err("An entity is required to run this command here");
        return c.getSource().m_81373_();
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        if (c.getSource().m_230896_() == null) throw err("A player is required to run this command here");
        return c.getSource().m_230896_();
    }

    private static ServerLevel level(CommandContext<CommandSourceStack> c) throws CommandSyntaxException { return (ServerLevel) self(c).m_9236_(); }

    private static int ok(CommandContext<CommandSourceStack> c, String msg) {
        c.getSource().m_288197_(() -> Component.m_237113_(msg), false);
        return 1;
    }

    /** "5", "-2.5", "~" (the source's own) or "~3" (own + 3). */
    private static double coord(CommandContext<CommandSourceStack> c, String name, double own) throws CommandSyntaxException {
        String s = arg(c, name);
        try {
            return s.startsWith("~") ? own + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw err("Invalid coordinate '" + s + "'");
        }
    }

    private static double[] xyz(CommandContext<CommandSourceStack> c, Entity e) throws CommandSyntaxException {
        return new double[] {coord(c, "x", e.m_20185_()), coord(c, "y", e.m_20186_()), coord(c, "z", e.m_20189_())};
    }

    private static EntityType<?> type(String id) throws CommandSyntaxException {
        EntityType<?> t = EntityType.byId(id);
        if (t == null) throw err("Unknown entity type '" + id + "'");
        return t;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        Entity self = self(c), e = type(arg(c, "type")).create(level(c));
        if (e == null) throw err("Unable to summon entity");
        double[] p = at ? xyz(c, self) : new double[] {self.m_20185_(), self.m_20186_(), self.m_20189_()};
        e.m_6034_(p[0], p[1], p[2]);
        if (e instanceof Mob mob) {
            MobSpawnEvent.FinalizeSpawn ev = new MobSpawnEvent.FinalizeSpawn(mob, level(c), p[0], p[1], p[2]);
            if (MinecraftForge.EVENT_BUS.post(ev) || ev.isSpawnCancelled()) throw err("Unable to summon entity");
        }
        if (!level(c).m_7967_(e)) throw err("Unable to summon entity");
        return ok(c, "Summoned new " + e.m_7755_().getString() + " " + e.m_20148_());
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = Block.byId(arg(c, "block"));
        if (block == null) throw err("Unknown block type '" + arg(c, "block") + "'");
        double[] p = xyz(c, self(c));
        BlockPos pos = BlockPos.m_274561_(p[0], p[1], p[2]);
        level(c).m_46597_(pos, block.m_49966_());
        return ok(c, "Changed the block at " + pos.m_123344_());
    }

    /** The scoreboard name of the member argument (a UUID of a loaded entity, or a name), else of the source. */
    private static String member(CommandContext<CommandSourceStack> c, boolean given) throws CommandSyntaxException {
        if (!given) return self(c).m_6302_();
        try {
            Entity e = level(c).m_8791_(UUID.fromString(arg(c, "member")));
            if (e != null) return e.m_6302_();
        } catch (IllegalArgumentException notUuid) {}
        return arg(c, "member");
    }

    private static int teamAdd(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Scoreboard sb = level(c).m_6188_();
        if (sb.m_83489_(arg(c, "name")) != null) throw err("A team already exists by that name");
        sb.m_83492_(arg(c, "name"));
        return ok(c, "Created team " + arg(c, "name"));
    }

    private static int teamJoin(CommandContext<CommandSourceStack> c, boolean given) throws CommandSyntaxException {
        String name = arg(c, "name"), member = member(c, given);
        PlayerTeam team = level(c).m_6188_().m_83489_(name);
        if (team == null) throw err("Unknown team '" + name + "'");
        level(c).m_6188_().m_6546_(member, team);
        return ok(c, "Added " + member + " to team " + name);
    }

    private static int teamLeave(CommandContext<CommandSourceStack> c, boolean given) throws CommandSyntaxException {
        String member = member(c, given);
        PlayerTeam team = level(c).m_6188_().m_83500_(member);
        if (team == null) throw err(member + " is not on a team");
        level(c).m_6188_().m_6519_(member, team);
        return ok(c, "Removed " + member + " from team " + team.m_5758_());
    }

    /** No target: the source itself; else a UUID or @e[type=<id>]. */
    private static int kill(CommandContext<CommandSourceStack> c, boolean given) throws CommandSyntaxException {
        List<Entity> targets = new ArrayList<>();
        String t = given ? arg(c, "target") : "";
        if (!given) targets.add(self(c));
        else if (t.startsWith("@e[type=") && t.endsWith("]")) {
            EntityType<?> type = type(t.substring(8, t.length() - 1));
            for (Entity e : level(c).m_8583_()) if (e.m_6095_() == type && e.m_6084_()) targets.add(e);
        } else {
            try {
                Entity e = level(c).m_8791_(UUID.fromString(t));
                if (e != null && e.m_6084_()) targets.add(e);
            } catch (IllegalArgumentException ex) {
                throw err("Invalid entity '" + t + "': use a UUID or @e[type=<id>]");
            }
        }
        if (targets.isEmpty()) throw err("No entity was found");
        String first = targets.get(0).m_7755_().getString();
        for (Entity e : targets) e.m_6074_();
        return ok(c, targets.size() == 1 ? "Killed " + first : "Killed " + targets.size() + " entities");
    }

    private static int tp(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        double[] p = xyz(c, self(c));
        self(c).m_6021_(p[0], p[1], p[2]);
        return ok(c, String.format(Locale.ROOT, "Teleported %s to %.2f, %.2f, %.2f", self(c).m_7755_().getString(), p[0], p[1], p[2]));
    }

    private static int timeAdd(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        level(c).m_7654_().tickServer(IntegerArgumentType.getInteger(c, "ticks"));
        return ok(c, "Set the time to " + level(c).m_46467_());
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Item item = Items.byId(arg(c, "item"));
        if (item == null) throw err("Unknown item '" + arg(c, "item") + "'");
        if (!player(c).m_150109_().m_36054_(new ItemStack(item, count))) throw err("No room in the inventory");
        return ok(c, "Gave " + count + " [" + arg(c, "item") + "] to " + player(c).m_7755_().getString());
    }

    /** The recruit mod's faction screen as a command: new team, the player joins it, FactionEvent.Created. */
    private static int factionCreate(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = player(c);
        String name = arg(c, "name");
        Scoreboard sb = p.m_284548_().m_6188_();
        if (sb.m_83489_(name) != null) throw err("A faction named " + name + " already exists");
        sb.m_6546_(p.m_6302_(), sb.m_83492_(name));
        ok(c, "Faction " + name + " created");
        MinecraftForge.EVENT_BUS.post(new FactionEvent.Created(p, p.m_284548_(), new RecruitsFaction(name)));
        return 1;
    }

    /** Claims the 3x3 chunks around the player (those still free) for the player's team. */
    private static int claim(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = player(c);
        PlayerTeam team = p.m_5647_();
        if (team == null) throw err("You need a faction first: /faction create <name>");
        RecruitsClaimManager claims = ClaimEvents.recruitsClaimManager;
        ChunkPos center = new ChunkPos(p.m_20183_());
        if (claims.getClaim(center) != null) throw err("This chunk is already claimed by " + claims.getClaim(center).getOwnerFactionStringID());
        RecruitsClaim claim = new RecruitsClaim(team.m_5758_() + "_" + center.f_45578_ + "_" + center.f_45579_, team.m_5758_());
        claim.setCenter(center);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos pos = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                if (claims.getClaim(pos) == null) claim.addChunk(pos);
            }
        claims.addOrUpdateClaim(p.m_284548_(), claim);
        return ok(c, "Claimed " + claim.getClaimedChunks().size() + " chunks for " + team.m_5758_()
                + ", center [" + center.m_151390_() + ", " + center.m_151393_() + "]");
    }
}
