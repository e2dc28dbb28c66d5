/*
 * Exercises the library, traffic-light and elevator tools through real commands and clicks on a
 * new server for each test. The @BeforeEach method starts a TestServer in its own temporary folder
 * and the @AfterEach method stops it and deletes that folder, so config.yml, books.yml and
 * AmpelLocations.yml start fresh in every test. player() and block() set the scene in world city,
 * and results are checked against the last line a player was sent or against YAML files reread
 * from the plug-in's data folder by file().
 */
package de.dordeto.futureleague_wirtschaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.dordeto.futureleague_wirtschaft.Tools.Ampeln.Ampel;
import standin.server.StandinPlayer;

/** J23 /libary and its bookshelves, J24 /ampel and the traffic-light cycle, J25 /aufzug and its button menu. */
class ToolsTest {

    /**
     * Replaced before every test; every helper below goes through it, so it must be set before any
     * of them runs.
     */
    private TestServer t;
    /**
     * Looked up once per test because every block, player position and saved location in these
     * tests is in city.
     */
    private World city;

    @BeforeEach
    void start() {
        // A new temporary folder each time, so tool state saved by one test is never on disk for
        // the next.
        t = TestServer.start();
        city = t.server.getWorld("city");
    }

    @AfterEach
    void stop() {
        // Stops the server, then deletes the temporary folder it ran in.
        t.close();
    }

    /** A player (op unless said otherwise) standing at x, y, z in city. */
    private StandinPlayer player(String name, double x, double y, double z) {
        // Players are made op so command permission checks pass; the tests that need a non-op
        // player call setOp(false) afterwards.
        StandinPlayer p = t.join(name);
        p.setOp(true);
        // The position matters: /ampel and /aufzug take the player's own location, and lookAt aims
        // from here.
        p.teleport(new Location(city, x, y, z));
        return p;
    }

    /**
     * Changes the block in place and returns it so it can be aimed at with lookAt or clicked with
     * interact.
     */
    private Block block(int x, int y, int z, Material type) {
        Block b = city.getBlockAt(x, y, z);
        b.setType(type);
        return b;
    }

    /**
     * Rereads the file from disk on every call, so it shows only what the plug-in has already
     * saved, not its in-memory state.
     */
    private YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(t.dataFile(name));
    }

    // ---- J23 library ----

    @Test
    void j23LibaryAddedShelfOpensRandomBookUntilRemoved() {
        // The shelf at x 2 is the one registered; the second shelf at z 2 is never added and is
        // used to show that an unregistered shelf opens nothing.
        StandinPlayer p = player("ToolsLib", 0.5, 64, 0.5);
        Block shelf = block(2, 64, 0, Material.BOOKSHELF);
        Block other = block(0, 64, 2, Material.BOOKSHELF);
        p.lookAt(shelf);
        t.command(p, "libary add");
        assertEquals("[ToolsLib] §aBücherregal hinzugefügt!", t.last(p));
        // add writes to config.yml at once, without a separate save step: exactly one location
        // after one add.
        assertEquals(1, file("config.yml").getList("LibraryLocations").size());

        YamlConfiguration books = file("books.yml");
        List<String> titles = new ArrayList<>();
        // The book is picked at random, so every title in books.yml is collected and the opened
        // one only has to be one of them.
        for (String id : books.getConfigurationSection("books").getKeys(false)) titles.add(books.getString("books." + id + ".title"));
        // The click is cancelled when the shelf opens a book.
        assertTrue(p.interact(Action.RIGHT_CLICK_BLOCK, shelf).isCancelled());
        String opened = t.last(p);
        // The prefix "[ToolsLib book] " is 16 characters (1 bracket, 8 for the name, a space, 4
        // for "book", a bracket and a space), so substring(16) leaves just the title.
        assertTrue(opened.startsWith("[ToolsLib book] ") && titles.contains(opened.substring(16)), opened);

        // Baseline count, so the following clicks can be shown to send nothing.
        int lines = t.sent(p).size();
        // The same click's off-hand event opens no second book.
        t.server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, shelf, BlockFace.UP, EquipmentSlot.OFF_HAND));
        assertEquals(lines, t.sent(p).size());
        // Clicking the unregistered shelf sends no line, which the count checked at the end relies
        // on.
        p.interact(Action.RIGHT_CLICK_BLOCK, other);
        // remove acts on the shelf the player still aims at, the one from lookAt(shelf) above.
        t.command(p, "libary remove");
        assertEquals("[ToolsLib] §eBücherregal entfernt!", t.last(p));
        p.interact(Action.RIGHT_CLICK_BLOCK, shelf);
        // Exactly one more line since the baseline: the removal message; neither the unregistered
        // shelf nor the removed one sent anything.
        assertEquals(lines + 1, t.sent(p).size());
    }

    @Test
    void j23LibaryErrorPaths() {
        StandinPlayer p = player("ToolsLib", 0.5, 64, 0.5);
        Block shelf = block(2, 64, 0, Material.BOOKSHELF);
        // Without a subcommand only the usage line is sent.
        t.command(p, "libary");
        assertEquals("[ToolsLib] §cBenutze: /libary add oder /libary remove", t.last(p));
        // This block was never made a bookshelf, so add must refuse it.
        p.lookAt(city.getBlockAt(-2, 63, 0));
        t.command(p, "libary add");
        assertEquals("[ToolsLib] §cDu musst ein Bücherregal anvisieren!", t.last(p));
        p.lookAt(shelf);
        // An unknown subcommand gets the same usage line as a missing one.
        t.command(p, "libary put");
        assertEquals("[ToolsLib] §cBenutze: /libary add oder /libary remove", t.last(p));
        t.command(p, "libary add");
        // Adding the same shelf twice is refused rather than storing a second entry.
        t.command(p, "libary add");
        assertEquals("[ToolsLib] §eDieses Bücherregal ist bereits registriert.", t.last(p));
    }

    // ---- J24 traffic lights ----

    @Test
    void j24AmpelCreateSetausrichtungRemoveSave() {
        // Standing at 10.5, 70, 10.5; the light is registered at the block under these
        // coordinates.
        StandinPlayer p = player("ToolsAmpel", 10.5, 70, 10.5);
        // "nord" is turned into the NORTH_SOUTH type.
        t.command(p, "ampel create nord");
        assertEquals("[ToolsAmpel] §2Es wurde erfolgreich eine neue Ampel in Ausrichtung §cNORTH_SOUTH§2 registriert", t.last(p));
        // setausrichtung changes the light at the player's position; "west" gives EAST_WEST.
        t.command(p, "ampel setausrichtung west");
        assertEquals("[ToolsAmpel] §2Die Ausrichtung der Ampel wurde auf §cEAST_WEST §2geändert.", t.last(p));
        // create, setausrichtung and remove work on a cache; only save writes AmpelLocations.yml,
        // which is why save is run again after remove.
        t.command(p, "ampel save");
        assertEquals("[ToolsAmpel] §2Configdateien erfolgreich gespeichert", t.last(p));
        // The light is stored as an Ampel object and read back by YAML deserialization; Ampeln.0
        // is the first light saved.
        Ampel saved = (Ampel) file("AmpelLocations.yml").get("Ampeln.0");
        // Fractional coordinates are dropped: 10.5, 70, 10.5 is saved as block 10, 70, 10.
        assertEquals(new Location(city, 10, 70, 10), saved.getLocation());
        assertEquals(Ampel.AmpelType.EAST_WEST, saved.getType());

        // remove finds the light by the player's position, which is unchanged since create.
        t.command(p, "ampel remove");
        assertEquals("[ToolsAmpel] §2Die Ampel wurde erfolgreich entfernt", t.last(p));
        t.command(p, "ampel save");
        assertFalse(file("AmpelLocations.yml").contains("Ampeln.0"));
    }

    @Test
    void j24AmpelErrorPaths() {
        StandinPlayer p = player("ToolsAmpel", 10.5, 70, 10.5);
        t.command(p, "ampel");
        // The help has several lines, so the test only checks that its heading is among them.
        assertTrue(t.sent(p).contains("[ToolsAmpel] §2Ampel-Hilfe du Lappen"));
        // "sued" is not an accepted direction, so the help is sent again; its last line is the
        // entry for save.
        t.command(p, "ampel create sued");
        assertEquals("[ToolsAmpel] §8/ampel save §7- Speichert die im Cache erzeugten Ampeln in der Config", t.last(p));
        // No light exists yet, so both remove and setausrichtung report that the player stands on
        // none.
        t.command(p, "ampel remove");
        assertEquals("[ToolsAmpel] §cDu stehst auf keiner registrierten Ampel", t.last(p));
        t.command(p, "ampel setausrichtung nord");
        assertEquals("[ToolsAmpel] §cDu stehst auf keiner registrierten Ampel", t.last(p));
        t.command(p, "ampel create nord");
        // A second create at the same position is refused, whatever its direction.
        t.command(p, "ampel create west");
        assertEquals("[ToolsAmpel] §cAn dieser Position ist bereits eine Ampel registriert", t.last(p));
        // The guest stands on the light just created, so the refusal below comes from the missing
        // op, not from the position.
        StandinPlayer guest = player("ToolsGuest", 10.5, 70, 10.5);
        guest.setOp(false);
        t.command(guest, "ampel remove");
        assertEquals("[ToolsGuest] §4Keine Berechtigung", t.last(guest));
    }

    /** Red, yellow and green lamp (one, two, three blocks below the light) as R/Y/G for their colour, - for off. */
    private String lamps(int x, int z) {
        StringBuilder sb = new StringBuilder();
        for (int dy = 1; dy <= 3; dy++) {
            // Lamps are read at y 69, 68 and 67, one to three below lights created at y 70; '?'
            // marks any other block so a wrong block shows in the failure message.
            sb.append(switch (city.getBlockAt(x, 70 - dy, z).getType()) {
                case RED_WOOL -> 'R';
                case YELLOW_WOOL -> 'Y';
                case LIME_WOOL -> 'G';
                case BLACK_WOOL -> '-';
                default -> '?';
            });
        }
        return sb.toString();
    }

    /**
     * Both lights join a cycle that has run since enable, so their first change comes at the
     * cycle's tick 600, not 600 ticks after they are created.
     */
    @Test
    void ampelPhasesRunInOrderForTheirDurationsWithCrossingLightsOpposed() {
        // The cycle starts at enable (phase 0 shown, 600 ticks); lights created now change first at tick 600.
        StandinPlayer p = player("ToolsAmpel", 10.5, 70, 10.5);
        // First light at 10, 70, 10 facing north-south.
        t.command(p, "ampel create nord");
        p.teleport(new Location(city, 12.5, 70, 10.5));
        // Second light two blocks east at 12, 70, 10, facing east-west, so the two lights stand
        // for crossing roads.
        t.command(p, "ampel create west");
        // phases[i] holds the lamps after the i-th change, north-south first, east-west second;
        // after the first change north-south shows red and yellow while east-west shows only
        // yellow.
        String[][] phases = {{"RY-", "-Y-"}, {"--G", "R--"}, {"-Y-", "RY-"}, {"R--", "--G"}};
        // ticks[i] is how long the state before change i lasts: 600, 40, 600, 40, so one full
        // cycle takes 1280 ticks.
        int[] ticks = {600, 40, 600, 40};
        String before = lamps(10, 10) + lamps(12, 10);
        for (int i = 0; i < 4; i++) {
            // One tick short of the duration nothing may change, and the single next tick must
            // change it: with 600, the lamps are unchanged after 599 and changed at 600.
            t.server.tick(ticks[i] - 1);
            assertEquals(before, lamps(10, 10) + lamps(12, 10), "phase " + i + " too early");
            t.server.tick();
            // The cycle starts in phase 0, so after change i phase i + 1 is shown, wrapping from 4
            // to 0.
            assertEquals(phases[i][0], lamps(10, 10), "north-south, phase " + (i + 1) % 4);
            assertEquals(phases[i][1], lamps(12, 10), "east-west, phase " + (i + 1) % 4);
            // The new state becomes the baseline that must hold through the next duration.
            before = lamps(10, 10) + lamps(12, 10);
        }
    }

    // ---- J25 elevators ----

    @Test
    void j25AufzugButtonMenuRidesToTheChosenStop() {
        // The player stands at y 64; the two buttons are 15 blocks apart in height.
        StandinPlayer p = player("ToolsLift", 0.5, 64, 0.5);
        Block low = block(3, 65, 0, Material.STONE_BUTTON);
        Block high = block(3, 80, 0, Material.STONE_BUTTON);
        p.lookAt(low);
        t.command(p, "aufzug erstellen Unten");
        assertEquals("[ToolsLift] §aAufzug §eUnten §awurde erstellt.", t.last(p));
        // The teleport target of a stop is where its creator stands, so Oben's target is set by
        // moving to y 79 before creating it.
        p.teleport(new Location(city, 0.5, 79, 0.5));
        p.lookAt(high);
        t.command(p, "aufzug erstellen Oben");
        p.teleport(new Location(city, 0.5, 64, 0.5));

        // A click on a registered button is cancelled and opens a menu listing every stop with the
        // Y of its button.
        assertTrue(p.interact(Action.RIGHT_CLICK_BLOCK, low).isCancelled());
        assertEquals("[ToolsLift opened] §6Aufzug wählen: 0: ENDER_PEARL x 1 \"§eUnten §7(Y: 65)\", 1: ENDER_PEARL x 1 \"§eOben §7(Y: 80)\"", t.last(p));
        // Slot 1 is Oben, the second entry of the menu.
        p.click(1);
        assertEquals("[ToolsLift closed] §6Aufzug wählen", t.last(p));
        // 15 blocks: 15 / 10 + 3 = 4.5, rounded to 5 seconds.
        t.server.tick(99);
        // The existing example gives 5 seconds, which is 100 ticks at 20 per second: after 99
        // ticks the player is still at y 64.
        assertEquals(64, p.getLocation().getY());
        t.server.tick();
        // The ride ends at y 79, where the player stood when Oben was created, not at the button's
        // y 80.
        assertEquals(79, p.getLocation().getY());
        assertEquals("[ToolsLift] §aTeleportiert zu §eOben", t.last(p));
    }

    @Test
    void j25AufzugChangenameChangepositionEntfernen() {
        StandinPlayer p = player("ToolsLift", 0.5, 64, 0.5);
        Block button = block(3, 65, 0, Material.STONE_BUTTON);
        p.lookAt(button);
        // The elevator is keyed by world and button coordinates, city_3_65_0 for the button at 3,
        // 65, 0.
        t.command(p, "aufzug erstellen Alt");
        // config.yml is one object: the elevator and the mine spawn (set far away) keep each other
        p.teleport(new Location(city, 500, 64, 500));
        t.command(p, "mine setspawn");
        assertEquals("Alt", file("config.yml").getString("elevators.city_3_65_0.name"));
        p.teleport(new Location(city, 0.5, 64, 0.5));
        // changename and changeposition find the elevator through the button the player aims at.
        p.lookAt(button);
        t.command(p, "aufzug changename Neu");
        assertEquals("[ToolsLift] §aName des Aufzugs wurde zu §eNeu §ageändert.", t.last(p));
        // Without confirm this only selects the elevator for this player; the confirm step saves
        // the position, and confirming with nothing selected fails, as j25AufzugErrorPaths shows.
        t.command(p, "aufzug changeposition");
        assertEquals("[ToolsLift] §aAufzug gefunden. Benutze §e/aufzug changeposition confirm§a, um die Position zu aktualisieren.", t.last(p));
        // The new teleport spot; its fractional coordinates are kept, as the saved location below
        // shows.
        p.teleport(new Location(city, 1.5, 66, 2.5));
        t.command(p, "aufzug changeposition confirm");
        assertEquals("[ToolsLift] §aDie Teleport-Position für den Aufzug §eNeu §awurde gespeichert.", t.last(p));
        YamlConfiguration config = file("config.yml");
        assertEquals("Neu", config.getString("elevators.city_3_65_0.name"));
        // The key stays city_3_65_0 after the rename, because it comes from the button, not from
        // the name.
        assertEquals(new Location(city, 1.5, 66, 2.5), config.getLocation("elevators.city_3_65_0.teleport"));
        assertEquals("city", config.getLocation("minespawn").getWorld().getName());

        p.lookAt(button);
        t.command(p, "aufzug entfernen");
        assertEquals("[ToolsLift] §aAufzug entfernt.", t.last(p));
        assertFalse(file("config.yml").contains("elevators.city_3_65_0"));
        // After removal the button click is not cancelled and no menu line appears anywhere in the
        // player's output.
        assertFalse(p.interact(Action.RIGHT_CLICK_BLOCK, button).isCancelled());
        assertFalse(t.sent(p).stream().anyMatch(l -> l.startsWith("[ToolsLift opened]")));
    }

    @Test
    void j25AufzugErrorPaths() {
        StandinPlayer p = player("ToolsLift", 0.5, 64, 0.5);
        Block button = block(3, 65, 0, Material.STONE_BUTTON);
        // Without a subcommand only the usage line is sent.
        t.command(p, "aufzug");
        assertEquals("[ToolsLift] §cBenutze: /aufzug erstellen <Name> oder /aufzug entfernen", t.last(p));
        // erstellen needs a name as its second argument.
        t.command(p, "aufzug erstellen");
        assertEquals("[ToolsLift] §cBitte gib einen Namen an.", t.last(p));
        // The block at y 63 was never made a button, so erstellen is refused.
        p.lookAt(city.getBlockAt(3, 63, 0));
        t.command(p, "aufzug erstellen Unten");
        assertEquals("[ToolsLift] §cDu musst einen Knopf anvisieren!", t.last(p));
        p.lookAt(button);
        // Nothing is registered at this button yet.
        t.command(p, "aufzug entfernen");
        assertEquals("[ToolsLift] §cKein Aufzug an diesem Knopf.", t.last(p));
        // confirm without a prior changeposition is refused; contains is used because the line
        // need not be the last one sent.
        t.command(p, "aufzug changeposition confirm");
        assertTrue(t.sent(p).contains("[ToolsLift] §cDu hast keinen Aufzug ausgewählt. Nutze zuerst §e/aufzug changeposition§c."));
        t.command(p, "aufzug erstellen Unten");
        t.command(p, "aufzug erstellen Zwei");
        // A button holds at most one elevator; the second name is refused.
        assertEquals("[ToolsLift] §cAn diesem Knopf existiert bereits ein Aufzug.", t.last(p));
        Block floorButton = block(3, 64, 2, Material.STONE_BUTTON);
        // Only a button on a wall is accepted; this one is attached to the floor.
        floorButton.setBlockData(Bukkit.createBlockData("minecraft:stone_button[face=floor]"));
        p.lookAt(floorButton);
        t.command(p, "aufzug erstellen Boden");
        assertEquals("[ToolsLift] §cDer Knopf darf nicht an Boden oder Decke sein.", t.last(p));

        // Only the owner (or futureleague.aufzug.entfernen) may remove it.
        StandinPlayer guest = player("ToolsGuest", 0.5, 64, 0.5);
        guest.setOp(false);
        // The guest has the command permission fl.aufzug and so gets past it, but is not the owner
        // and lacks the removal permission.
        guest.addAttachment(t.plugin).setPermission("fl.aufzug", true);
        guest.lookAt(button);
        t.command(guest, "aufzug entfernen");
        assertEquals("[ToolsGuest] §cDu darfst diesen Aufzug nicht entfernen.", t.last(guest));
    }
}
