// Stand-in for Minecraft's server: a folder with the world in world/.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

import java.nio.file.Path;

public record MinecraftServer(Path getServerDirectory) {
    public Path getWorldPath(LevelResource resource) { return getServerDirectory.resolve("world").resolve(resource.id()); }
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) { return true; }
    public PlayerList getPlayerList() { return new PlayerList(); }
}
