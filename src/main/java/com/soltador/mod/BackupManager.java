/*
 * Runs world backups on demand. startBackup forces a world save on the calling thread, then starts
 * a thread that zips every regular file under the world folder into backup/<name>.zip and deletes
 * the oldest zips beyond the configured limit. The volatile flag backupInProgress is set before
 * that thread starts and cleared in its finally block, so other threads can poll
 * isBackupInProgress to wait for the end. Start, finish and failure messages go out through
 * broadcast, and the result is also logged. The single config object is loaded from and saved to
 * the server directory.
 */
package com.soltador.mod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import java.util.zip.*;

/**
 * Holds the mod's config and zips the world into <server root>/backup/<name>.zip.
 */
public class BackupManager {

    private static final BackupConfig CONFIG = new BackupConfig();
    /**
     * Volatile so threads that poll this flag see the reset made by the backup thread.
     */
    private static volatile boolean backupInProgress;

    // ── Config ────────────────────────────────────────────────────────────────

    public static BackupConfig getConfig() {
        return CONFIG;
    }

    public static void loadConfig(MinecraftServer server) {
        CONFIG.load(server.getServerDirectory());
    }

    public static void saveConfig(MinecraftServer server) {
        CONFIG.save(server.getServerDirectory());
    }

    // ── Backup ────────────────────────────────────────────────────────────────

    public static boolean isBackupInProgress() {
        return backupInProgress;
    }

    /**
     * Flushes the world on the calling (server) thread, then zips it and prunes old backups on a
     * background thread, which the server waits for at shutdown.
     */
    public static void startBackup(MinecraftServer server, String name) {
        server.saveEverything(true, true, true);
        // Set before the thread starts, so a caller polling right after startBackup returns
        // already sees true.
        backupInProgress = true;
        broadcast(server, "§a[SoltaDor] §fBackup '" + name + "' started...");
        new Thread(() -> {
            Path backupDir = server.getServerDirectory().resolve("backup");
            try {
                zipWorld(server.getWorldPath(LevelResource.ROOT), backupDir.resolve(name + ".zip"));
                pruneOldBackups(backupDir);
                broadcast(server, "§a[SoltaDor] §fBackup finished: §b" + name + ".zip");
                SoltaDorMod.LOGGER.info("Backup {}.zip written", name);
            } catch (IOException | UncheckedIOException e) {
                broadcast(server, "§c[SoltaDor] §fBackup failed: " + e.getMessage());
                SoltaDorMod.LOGGER.error("Backup {} failed", name, e);
            } finally {
                backupInProgress = false;
            }
        }, "SoltaDor-Backup").start();
    }

    /** Replaces an older zip of the same name. */
    private static void zipWorld(Path world, Path zipFile) throws IOException {
        Files.createDirectories(zipFile.getParent());
        try (Stream<Path> files = Files.walk(world);
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile))) {
            // Iterating through a method-reference Iterable, not forEach, lets the checked
            // IOException from Files.copy propagate out of the loop.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Names are relative to the world folder and use '/' on every OS, e.g.
                // world/region/r.0.0.mca is stored as region/r.0.0.mca.
                zip.putNextEntry(new ZipEntry(world.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }

    /** Deletes the oldest zips, by modification time, until no more than the limit remain. */
    private static void pruneOldBackups(Path backupDir) throws IOException {
        // Only regular files ending in .zip count, so backup_config.json in the same folder is
        // never pruned.
        File[] zips = backupDir.toFile().listFiles(file -> file.isFile() && file.getName().endsWith(".zip"));
        Arrays.sort(zips, Comparator.comparingLong(File::lastModified));
        // The zip just written is in the list too. With a limit of 2 and three zips, 3 - 2 = 1, so
        // only the oldest is deleted; at or under the limit the loop does not run.
        for (int i = 0; i < zips.length - CONFIG.getBackupLimit(); i++) {
            Files.delete(zips[i].toPath());
        }
    }

    private static void broadcast(MinecraftServer server, String message) {
        server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
    }
}
