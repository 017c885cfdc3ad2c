package com.example.villagerecruits;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server with the mod, as the README's start does, on a world folder with an optional config. */
final class Host {
    private Host() {}

    static MinecraftServer start(Path world, String toml) throws IOException {
        if (toml != null) {
            Files.createDirectories(world.resolve("config"));
            Files.writeString(world.resolve("config/village_recruits-common.toml"), toml);
        }
        return MinecraftServer.start(world);
    }
}
