// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.talhanation.recruits.*;
import com.talhanation.recruits.world.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.scores.*;
import net.minecraftforge.common.*;
import net.minecraftforge.event.entity.living.*;

/**
 * Registers a few host commands with narrower syntax than Minecraft's: give has no target argument
 * and always goes to the executing player, and time add steps the whole server instead of only
 * moving the clock.
 */
public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    // one word as it is: coordinates, ids, @e[type=..]
    static RequiredArgumentBuilder<CommandSourceStack, String> tok(String name) { return m_82129_(name, StringReader::readRemaining); }

    public static void registerHostCommands(CommandDispatcher<CommandSourceStack> d) {
        d.register(op("summon").then(tok("type").executes(c -> summon(c, false)).then(xyz(tok("z").executes(c -> summon(c, true))))));
        d.register(op("setblock").then(xyz(tok("z").then(tok("block").executes(Commands::setblock)))));
        d.register(op("team")
                .then(m_82127_("join").then(m_82129_("name", StringArgumentType.string()).executes(c -> teamJoin(c, false)).then(tok("member").executes(c -> teamJoin(c, true))))));
        d.register(op("kill").executes(c -> kill(c, false)).then(tok("target").executes(c -> kill(c, true))));
        d.register(op("tp").then(xyz(tok("z").executes(Commands::tp))));
        d.register(op("time").then(m_82127_("add").then(m_82129_("ticks", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(Commands::timeAdd))));
        d.register(op("give").then(tok("item").executes(c -> give(c, 1))
                .then(m_82129_("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        d.register(m_82127_("faction").then(m_82127_("create").then(m_82129_("name", StringArgumentType.string()).executes(Commands::factionCreate))));
        d.register(m_82127_("claim").executes(Commands::claim));
    }

    static LiteralArgumentBuilder<CommandSourceStack> op(String name) { return m_82127_(name).requires(s -> s.m_6761_(2)); }

    static RequiredArgumentBuilder<CommandSourceStack, String> xyz(ArgumentBuilder<CommandSourceStack, ?> z) { return tok("x").then(tok("y").then(z)); }

    // thrown unchecked: the dispatcher's caller still catches it as a CommandSyntaxException
    @SuppressWarnings("unchecked")
    static <E extends Exception> RuntimeException err(String msg) throws E { throw (E) new CommandSyntaxException(msg); }

    static <T> T need(T value, String msg) {
        if (value == null) throw err(msg);
        return value;
    }

    static String arg(CommandContext<?> c, String name) { return c.getArgument(name, String.class); }

    // the host runs every command as its player
    static ServerPlayer player(CommandContext<?> c) { return ((CommandSourceStack) c.getSource()).m_230896_(); }

    static ServerLevel level(CommandContext<?> c) { return player(c).m_284548_(); }

    static int ok(CommandContext<?> c, String msg) {
        player(c).m_213846_(Component.m_237113_(msg));
        return 1;
    }

    // "~": relative to the player
    static double[] xyz(CommandContext<?> c, boolean given) {
        Entity e = player(c);
        double[] p = {e.m_20185_(), e.m_20186_(), e.m_20189_()};
        for (int i = 0; given && i < 3; i++) {
            String s = arg(c, "xyz".substring(i, i + 1));
            try {
                // Only absolute and ~ relative coordinates parse; Minecraft's ^ local coordinates
                // end in the invalid-coordinate error here.
                p[i] = s.startsWith("~") ? p[i] + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0) : Double.parseDouble(s);
            } catch (NumberFormatException ex) {
                throw err("Invalid coordinate '" + s + "'");
            }
        }
        return p;
    }

    static EntityType<?> type(String id) { return need(EntityType.byId(id), "Unknown entity type '" + id + "'"); }

    static int summon(CommandContext<?> c, boolean at) {
        Entity e = type(arg(c, "type")).create(level(c));
        double[] p = xyz(c, at);
        e.m_6034_(p[0], p[1], p[2]);
        if (e instanceof Mob mob) {
            MobSpawnEvent.FinalizeSpawn ev = new MobSpawnEvent.FinalizeSpawn(mob, level(c), p[0], p[2]);
            if (MinecraftForge.EVENT_BUS.post(ev) || ev.isSpawnCancelled()) throw err("Unable to summon entity");
        }
        if (!level(c).m_7967_(e)) throw err("Unable to summon entity");
        return ok(c, "Summoned new " + e.m_7755_().getString() + " " + e.m_20148_());
    }

    static int setblock(CommandContext<?> c) {
        Block block = need(Block.byId(arg(c, "block")), "Unknown block type '" + arg(c, "block") + "'");
        double[] p = xyz(c, true);
        BlockPos pos = BlockPos.m_274561_(p[0], p[1], p[2]);
        level(c).m_46597_(pos, block.m_49966_());
        return ok(c, "Changed the block at " + pos.m_123344_());
    }

    // member: a player's name or an entity's UUID, as the scoreboard knows them
    static int teamJoin(CommandContext<?> c, boolean given) {
        String name = arg(c, "name"), member = given ? arg(c, "member") : player(c).m_6302_();
        level(c).m_6188_().m_6546_(member, need(level(c).m_6188_().m_83489_(name), "Unknown team '" + name + "'"));
        return ok(c, "Added " + member + " to team " + name);
    }

    static int kill(CommandContext<?> c, boolean given) {
        String t = given ? arg(c, "target") : player(c).m_6302_();
        // Only the exact form @e[type=<id>] counts as a selector; any other target is compared
        // with each entity's m_6302_ string, unlike Minecraft's full selector syntax.
        EntityType<?> type = t.startsWith("@e[type=") && t.endsWith("]") ? type(t.substring(8, t.length() - 1)) : null;
        List<Entity> targets = new ArrayList<>();
        for (Entity e : level(c).m_8583_()) if (e.m_6084_() && (type != null ? e.m_6095_() == type : e.m_6302_().equals(t))) targets.add(e);
        if (targets.isEmpty()) throw err("No entity was found");
        String first = targets.get(0).m_7755_().getString();
        targets.forEach(Entity::m_6074_);
        return ok(c, targets.size() == 1 ? "Killed " + first : "Killed " + targets.size() + " entities");
    }

    static int tp(CommandContext<?> c) {
        double[] p = xyz(c, true);
        player(c).m_6021_(p[0], p[1], p[2]);
        return ok(c, String.format(Locale.ROOT, "Teleported %s to %.2f, %.2f, %.2f", player(c).m_6302_(), p[0], p[1], p[2]));
    }

    static int timeAdd(CommandContext<?> c) {
        // This runs every tick, with its events and entity updates, for the given count, whereas
        // Minecraft's time add just advances the clock.
        level(c).m_7654_().tickServer(IntegerArgumentType.getInteger(c, "ticks"));
        return ok(c, "Set the time to " + level(c).m_46467_());
    }

    static int give(CommandContext<?> c, int count) {
        Item item = need(Items.byId(arg(c, "item")), "Unknown item '" + arg(c, "item") + "'");
        // Minecraft's give drops what does not fit at the player's feet; here a full inventory
        // fails the command.
        if (!player(c).m_150109_().m_36054_(new ItemStack(item, count))) throw err("No room in the inventory");
        return ok(c, "Gave " + count + " [" + arg(c, "item") + "] to " + player(c).m_6302_());
    }

    static int factionCreate(CommandContext<?> c) {
        String name = arg(c, "name");
        Scoreboard sb = level(c).m_6188_();
        if (sb.m_83489_(name) != null) throw err("A faction named " + name + " already exists");
        sb.m_6546_(player(c).m_6302_(), sb.m_83492_(name));
        ok(c, "Faction " + name + " created");
        MinecraftForge.EVENT_BUS.post(new FactionEvent.Created(player(c), level(c), new RecruitsFaction(name)));
        return 1;
    }

    static int claim(CommandContext<?> c) {
        PlayerTeam team = need(player(c).m_5647_(), "You need a faction first: /faction create <name>");
        RecruitsClaimManager claims = ClaimEvents.recruitsClaimManager;
        ChunkPos center = new ChunkPos(player(c).m_20183_());
        if (claims.getClaim(center) != null) throw err("This chunk is already claimed by " + claims.getClaim(center).getOwnerFactionStringID());
        RecruitsClaim claim = new RecruitsClaim(team.m_5758_(), team.m_5758_());
        claim.setCenter(center);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos pos = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                if (claims.getClaim(pos) == null) claim.addChunk(pos);
            }
        claims.addOrUpdateClaim(level(c), claim);
        return ok(c, "Claimed " + claim.getClaimedChunks().size() + " chunks for " + team.m_5758_()
                + ", center [" + center.m_151390_() + ", " + center.m_151393_() + "]");
    }
}
