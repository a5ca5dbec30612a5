/*
 * Tests the backup commands end to end by feeding console lines to the server's Main, which builds
 * the mod and dispatches each line, and then checking what was printed. Each test gets a new
 * temporary server root with an empty world/region folder and a backup folder where
 * backup_config.json lives. run sets the console's permission level and feeds the lines. It then
 * polls up to 200 times at 50 ms, about 10 s in all, for the backup thread to end before returning
 * the captured output.
 */
package com.soltador.mod;

import net.minecraft.server.Main;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.Set;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;

/** Types command lines into the console start, which loads the mod as the server does. */
class SoltaDorModTest {
    /**
     * setUp points System.out at this buffer, so replies, broadcasts and syntax errors all land
     * here.
     */
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir
    Path root;
    Path config;

    @BeforeEach
    void setUp() throws IOException {
        System.setOut(new PrintStream(out, true));
        Files.createDirectories(root.resolve("world/region"));
        config = Files.createDirectories(root.resolve("backup")).resolve("backup_config.json");
    }

    /** The replies, once a backup has ended. */
    String run(int level, String... lines) throws Exception {
        // Cleared so each run returns only its own output when a test calls run several times.
        out.reset();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        // The second argument becomes the console's permission level.
        Main.main(new String[] {root.toString(), "" + level});
        for (int i = 0; i < 200 && BackupManager.isBackupInProgress(); i++) Thread.sleep(50);
        assertFalse(BackupManager.isBackupInProgress());
        return out.toString();
    }

    @Test
    void setLimitAppliesAndSavesIt() throws Exception {
        assertTrue(run(2, "backuplimit 5").contains("Backup limit set to §b5"));
        assertTrue(Files.readString(config).contains("\"backupLimit\": 5"));
    }

    @Test
    void anyoneSeesTheSavedLimitButOnlyLevelTwoSetsItInRange() throws Exception {
        Files.writeString(config, "{\"backupLimit\": 7}");
        // At level 0 the bare command shows the saved 7. No child of backuplimit accepts 9 for
        // that source, so the dispatcher reports it as input left over.
        assertTrue(run(0, "backuplimit", "backuplimit 9").endsWith("limit: §b7\nInput left over: 9\n"));
        Files.writeString(config, "{}");
        // 0 fails the 1 to 1000 range. The bare command is still expected to show 7, the value
        // read before, although the file now holds {}.
        assertTrue(run(2, "backuplimit 0", "backuplimit").matches("(?s)Integer must be from 1 to 1000.*limit: §b7\n"));
        Files.delete(config);
        // The same 7 is expected once the file is gone.
        assertTrue(run(0, "backuplimit").endsWith("limit: §b7\n"));
    }

    @Test
    void backupRefusesAMissingOrInvalidName() throws Exception {
        assertTrue(run(2, "backup", "backup bad.name").matches("(?s).*Usage: /backup <name>\n.*Invalid name.*"));
    }

    @Test
    void backupZipsEveryWorldFile() throws Exception {
        Files.writeString(root.resolve("world/level.dat"), "level");
        Files.writeString(root.resolve("world/region/r.0.0.mca"), "chunks");
        assertTrue(run(2, "backup first").contains("Backup finished: §bfirst.zip"));
        try (ZipFile zip = new ZipFile(root.resolve("backup/first.zip").toFile())) {
            // Two entries, level.dat and region/r.0.0.mca; the region folder gets no entry of its
            // own because only regular files are zipped.
            assertEquals(2, zip.size());
            assertEquals("chunks", new String(zip.getInputStream(zip.getEntry("region/r.0.0.mca")).readAllBytes()));
        }
    }

    @Test
    void backupKeepsOnlyTheNewestByModificationTime() throws Exception {
        run(2, "backuplimit 2", "backup old");
        run(2, "backup newer");
        // Backdating old.zip to 1000 ms past the epoch makes it sort first even if old and newer
        // share a timestamp. With limit 2, the third backup then deletes only old.zip.
        Files.setLastModifiedTime(root.resolve("backup/old.zip"), FileTime.fromMillis(1000));
        run(2, "backup newest");
        assertEquals(Set.of("backup_config.json", "newer.zip", "newest.zip"), Set.of(root.resolve("backup").toFile().list()));
    }

    @Test
    void backupThatCannotBeWrittenFailsAndEnds() throws Exception {
        // A directory at the zip's path makes opening the output stream fail, so the thread takes
        // the failure branch; run still checks that the flag was cleared.
        Files.createDirectories(root.resolve("backup/blocked.zip"));
        assertTrue(run(2, "backup blocked").contains("Backup failed"));
    }
}
