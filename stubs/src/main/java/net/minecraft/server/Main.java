// Stand-in for Minecraft: a plain replacement that lets the mod run here; not the real code.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;

public class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "world"));
        System.out.println("Server started; type commands, /stop to quit");
        var in = new BufferedReader(new InputStreamReader(System.in));
        // Nothing here ticks the world between commands, unlike Minecraft's server, which ticks on
        // its own about twenty times a second.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.matches("/?stop")) break;
            try {
                server.runCommand(line);
            } catch (RuntimeException e) {
                System.out.println("An unexpected error occurred trying to execute that command: " + e);
                e.printStackTrace();
            }
        }
        server.stop();
        System.out.println("Server stopped");
        System.exit(0);
    }
}
