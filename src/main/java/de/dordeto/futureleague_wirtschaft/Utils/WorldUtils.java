package de.dordeto.futureleague_wirtschaft.Utils;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;

/**
 * Erstellt und löscht Welten (für /mine reset). init muss in onEnable laufen, bevor getInstance
 * benutzt wird.
 */
public final class WorldUtils {

    private static WorldUtils instance; // Singleton-Instanz

    private final FutureLeagueWirtschaft plugin;

    private WorldUtils(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
    }

    public static void init(FutureLeagueWirtschaft wirtschaftsPlugin) {
        instance = new WorldUtils(wirtschaftsPlugin);
    }

    public static WorldUtils getInstance() {
        return instance;
    }

    /**
     * Entlädt die Welt ohne zu speichern und löscht danach ihren Ordner. Spieler müssen die Welt
     * vorher verlassen haben, sonst lässt Bukkit sie nicht entladen.
     *
     * @param name Name der Welt
     */
    public void deleteWorld(String name) {
        World world = Bukkit.getWorld(name);
        if (world == null) {
            plugin.getLogger().warning("Welt '" + name + "' ist nicht geladen und wurde nicht gelöscht.");
            return;
        }

        File worldFolder = world.getWorldFolder();

        if (!Bukkit.unloadWorld(world, false)) {
            plugin.getLogger().warning("Welt '" + name + "' konnte nicht entladen werden.");
            return;
        }

        // Ordner rekursiv löschen, die tiefsten Einträge zuerst
        try (Stream<Path> paths = Files.walk(worldFolder.toPath())) {
            paths.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach(File::delete);
        } catch (IOException e) {
            plugin.getLogger().warning("Ordner der Welt '" + name + "' konnte nicht gelöscht werden: " + e.getMessage());
            return;
        }

        plugin.getLogger().info("Welt '" + name + "' wurde gelöscht.");
    }

    /**
     * Erstellt (oder lädt) eine Welt und gibt sie geladen zurück.
     *
     * @param name Name der Welt
     * @param type Umgebung der Welt wie bei Multiverse, z.B. "NORMAL", "NETHER" oder "THE_END"
     * @return die geladene Welt
     */
    public World createWorld(String name, String type) {
        World world = Bukkit.createWorld(new WorldCreator(name).environment(World.Environment.valueOf(type)));
        plugin.getLogger().info("Welt '" + name + "' wurde erstellt.");
        return world;
    }
}
