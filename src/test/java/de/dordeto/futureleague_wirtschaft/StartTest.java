/*
 * Checks plugin start-up and shutdown on a TestServer. Enabling logs a load message, creates each
 * listed data file and registers command executors, and closing saves the traffic-light locations.
 * A second test writes unreadable YAML to playerdata.yml and restarts; the plugin must stay
 * disabled and leave the file untouched.
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void j01EnableCreatesFilesRegistersAndDisableSavesTrafficLights() {
        TestServer t = TestServer.start();
        assertTrue(t.server.output().contains("[FutureLeague_Wirtschaft] [FutureLeague_Wirtschaft] Plugin erfolgreich geladen!"), String.join("\n", t.server.output()));
        for (String file : new String[]{"config.yml", "playerdata.yml", "expTable.yml", "jobs.yml", "messages.yml", "regions.yml", "blocks.db", "AmpelLocations.yml", "books.yml"}) {
            assertTrue(t.dataFile(file).exists(), file);
        }
        assertTrue(t.plugin.getCommand("reloadperm").getExecutor() != null);
        t.close();
        assertTrue(t.server.output().contains("[FutureLeague_Wirtschaft] Ampeln wurden gesichert"));
    }

    @Test
    void unreadablePlayerDataStopsTheEnableAndIsKept() throws IOException {
        TestServer t = TestServer.start();
        // An unclosed flow sequence, which a YAML parser cannot read.
        String broken = "player:\n  Steve: [\n";
        Files.writeString(t.dataFile("playerdata.yml").toPath(), broken);
        t = t.restart();
        t.join("Steve");
        assertFalse(t.plugin.isEnabled());
        assertEquals(broken, Files.readString(t.dataFile("playerdata.yml").toPath()));
        t.close();
    }
}
