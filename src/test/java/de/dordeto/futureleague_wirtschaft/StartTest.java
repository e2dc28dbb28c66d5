package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
