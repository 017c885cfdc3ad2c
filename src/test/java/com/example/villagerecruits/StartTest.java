package com.example.villagerecruits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;

/** The start: the mod's commands are there once the server starts, and a bad command gets a clear error. */
class StartTest {
    @Test void startRegistersCommandsAndAnswersMistakes(@TempDir Path dir) throws Exception {
        MinecraftServer s = Host.start(dir, null);
        assertEquals("Unknown or incomplete command: village_leaderr food", s.runCommand("/village_leaderr food"));
        assertEquals("Double must not be more than 1.0, found 2.0", s.runCommand("/village_force_rebel 2"));
        assertEquals("Expected integer", s.runCommand("/village_join_assault x").split(":")[0]);
        s.stop();
    }
}
