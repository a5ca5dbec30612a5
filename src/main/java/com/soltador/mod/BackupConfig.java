package com.soltador.mod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stores and persists mod configuration (just the backup limit).
 *
 * Config file location: <server root>/backup/backup_config.json
 *
 * Example config file:
 * {
 *   "backupLimit": 10
 * }
 */
public class BackupConfig {

    // ── Defaults ──────────────────────────────────────────────────────────────
    private static final int DEFAULT_BACKUP_LIMIT = 10;

    // ── Fields ────────────────────────────────────────────────────────────────
    private int backupLimit = DEFAULT_BACKUP_LIMIT;

    // ── Gson ──────────────────────────────────────────────────────────────────
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative path; save and load resolve it against the server root they are given.
     */
    private static final String CONFIG_FILE = "backup/backup_config.json";

    // ── Accessors ────────────────────────────────────────────────────────────

    public int getBackupLimit() {
        return this.backupLimit;
    }

    /**
     * No range check here; /backuplimit bounds values to 1..1000, but a value read by load is
     * taken as is.
     */
    public void setBackupLimit(int limit) {
        this.backupLimit = limit;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    /**
     * Write the current config to disk.
     *
     * @param serverRoot the root directory of the running server
     */
    public void save(Path serverRoot) {
        Path configPath = serverRoot.resolve(CONFIG_FILE);
        try {
            // The backup folder may not exist yet on the first save.
            Files.createDirectories(configPath.getParent());
            JsonObject json = new JsonObject();
            json.addProperty("backupLimit", this.backupLimit);
            // newOutputStream with no options truncates an existing file, so the whole file
            // becomes this single-key object.
            try (Writer writer = new OutputStreamWriter(
                    Files.newOutputStream(configPath), StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException e) {
            SoltaDorMod.LOGGER.error("Failed to save backup config", e);
        }
    }

    /**
     * Load the config from disk (silently keeps defaults if the file does not exist yet).
     *
     * @param serverRoot the root directory of the running server
     */
    public void load(Path serverRoot) {
        Path configPath = serverRoot.resolve(CONFIG_FILE);
        // A missing file leaves the held limit unchanged, which is 10 on a fresh instance.
        if (!Files.exists(configPath)) return;

        try (Reader reader = new InputStreamReader(
                Files.newInputStream(configPath), StandardCharsets.UTF_8)) {
            // The file must hold a JSON object at top level; an absent key keeps the current value
            // rather than resetting to the default.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("backupLimit")) {
                this.backupLimit = json.get("backupLimit").getAsInt();
            }
        } catch (IOException e) {
            SoltaDorMod.LOGGER.error("Failed to load backup config", e);
        }
    }
}
