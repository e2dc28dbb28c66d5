/*
 * Lets players register bookshelf blocks as library shelves with a command, and opens a random
 * built-in story book when such a shelf is right-clicked. onCommand finds the bookshelf the player
 * is looking at and hands its location to addLibraryLocation or removeLibraryLocation, which write
 * the list to the plugin config under configKey. onPlayerInteract asks isLibraryBlock, which
 * reloads that list from the config on every click, then plays effects, opens a book from
 * getRandomSignedBook and cancels the event. The class must be registered both as an event
 * listener and as the command's executor for both paths to run.
 */
package de.dordeto.futureleague_wirtschaft.Tools;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class LibaryBooks implements Listener, CommandExecutor{
    private final FutureLeagueWirtschaft plugin;
    /**
     * Config path shared by every read and write of the shelf list, so changing it leaves
     * previously saved shelves unreachable.
     */
    private final String configKey = "LibraryLocations";
    /**
     * Keyed by player UUID; onPlayerItemHeld reads and clears an entry when that player switches
     * hotbar slots.
     */
    private final Map<UUID, ItemStack> receivedBooks = new HashMap<>(); // Spieler -> Buch



    /**
     * One generator shared by every click, used only to pick the book index in
     * getRandomSignedBook.
     */
    private final Random random = new Random();

    /**
     * The plugin reference supplies the config used for shelf storage and the owner of the
     * scheduled cleanup task.
     */
    public LibaryBooks(FutureLeagueWirtschaft plugin) {
        this.plugin = plugin;
    }

    // Event für Interaktion mit Blöcken
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // getClickedBlock is null for air clicks, which the guard below rejects before any use of
        // clicked.
        Player player = e.getPlayer();
        Block clicked = e.getClickedBlock();

        // Only main-hand right-clicks on a bookshelf block continue; left-clicks, the off-hand
        // event, air clicks and other blocks return at once.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getHand() != EquipmentSlot.HAND || clicked == null || clicked.getType() != Material.BOOKSHELF) {
            return;
        }

        // Compares the block's own location, whole-number coordinates in its world, with the saved
        // entries, which onCommand also stores as block locations, so Location.equals can match
        // them exactly.
        if (isLibraryBlock(clicked.getLocation())) {
            // Moves the effect point to the centre of the block's top face, e.g. a shelf at (10,
            // 64, -3) gives (10.5, 65.0, -2.5).
            Location loc = clicked.getLocation().add(0.5, 1.0, 0.5);
            // 30 enchant particles spread up to 0.5 blocks on each axis, with 15 portal particles
            // stretched taller (0.7 vertically) layered on top.
            player.getWorld().spawnParticle(Particle.ENCHANT, loc, 30, 0.5, 0.5, 0.5, 0.05);
            player.getWorld().spawnParticle(Particle.PORTAL, loc, 15, 0.3, 0.7, 0.3, 0.02);
            // Pitch 1.2 raises the enchanting sound slightly; the second, quieter sound at pitch
            // 0.8 sounds lower beneath it.
            player.getWorld().playSound(loc, Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 1.2f);
            player.getWorld().playSound(loc, Sound.BLOCK_CHISELED_BOOKSHELF_HIT, 0.6f, 0.8f);

            // Lesbares Buch erzeugen und öffnen
            ItemStack book = getRandomSignedBook();
            // openBook shows the book's reading screen directly; the book is not added to the
            // inventory here.
            player.openBook(book);

            // One tick (1L) later, every inventory stack equal to the generated book is removed,
            // so a copy in the inventory does not stay after reading.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                player.getInventory().remove(book);
            }, 1L);


            e.setCancelled(true); // Standard-Interaktion verhindern
        }
    }

    /**
     * Fires when the selected hotbar slot changes, before the new slot takes effect, so
     * getPreviousSlot is the slot being left.
     */
    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent e) {
        Player player = e.getPlayer();

        // Only used as a null check; the slot being left must hold an item for the removal below
        // to run.
        ItemStack current = player.getInventory().getItem(e.getPreviousSlot());

        // Both the entry's stack is removed from the inventory and the entry is cleared, so later
        // slot changes do nothing until a new entry exists.
        if (current != null && receivedBooks.containsKey(player.getUniqueId())) {
            player.getInventory().remove(receivedBooks.get(player.getUniqueId()));
            receivedBooks.remove(player.getUniqueId());
        }
    }

    // Konfigurationshandling
    private boolean isLibraryBlock(Location loc) {
        // Reads the config anew on every call, so the scan cost grows with the number of
        // registered shelves, and edits made through the command apply at once.
        List<Location> saved = getLibraryLocations();
        for (Location l : saved) {
            if (l.equals(loc)) return true;
        }
        return false;
    }

    /**
     * Returns false and messages the player itself on a duplicate, so onCommand only prints the
     * success message.
     */
    private boolean addLibraryLocation(Location loc, Player player) {
        List<Location> saved = getLibraryLocations();
        if (saved == null) saved = new ArrayList<>();

        // Duplicate check uses Location.equals, which compares world, coordinates, yaw and pitch;
        // block locations all have yaw and pitch 0.
        for(Location save : saved){
            if(loc.equals(save)){
                player.sendMessage(ChatColor.YELLOW + "Dieses Bücherregal ist bereits registriert.");
                return false;
            }
        }

        // The full list is written back and saved to disk on each add, not just the new entry.
        saved.add(loc);
        plugin.getConfig().set(configKey, saved);
        plugin.saveConfig();
        return true;
    }

    /**
     * Returns whether any saved entry equalled loc; removeIf would drop every duplicate, though
     * addLibraryLocation stops duplicates from being stored.
     */
    private boolean removeLibraryLocation(Location loc) {
        List<Location> saved = getLibraryLocations();
        // When nothing matches, the list stays unchanged, but it is still written and saved; the
        // caller reports removal only when an entry matched.
        boolean removed = saved.removeIf(l -> l.equals(loc));
        plugin.getConfig().set(configKey, saved);
        plugin.saveConfig();
        return removed;
    }

    private List<Location> getLibraryLocations() {
        // getList returns null when the key has never been set, e.g. before the first shelf is
        // added; that case yields an empty list.
        List<?> rawList = plugin.getConfig().getList(configKey);
        // A new list is built each call, so callers can change it freely; the config only changes
        // when they write it back with set.
        List<Location> locs = new ArrayList<>();
        if (rawList != null) {
            for (Object o : rawList) {
                // Entries that are not Location objects are skipped rather than failing, so one
                // bad entry does not block the rest.
                if (o instanceof Location) locs.add((Location) o);
            }
        }
        return locs;
    }

    // Bücher
    private ItemStack getRandomSignedBook() {


        // Titles line up by position with the page lists added below: index 0 "Kristall-Kolonie"
        // goes with Buch 1, index 10 with Buch 11. A new title needs its page list added at the
        // same position, or pages.get can throw for that index.
        List<String> titles = Arrays.asList(
                "Kristall-Kolonie",
                "Die Redstone-Börse",
                "Der Smaragdkrieg",
                "Zukunft aus Obsidian",
                "Netherenergie AG",
                "Aufstieg der Miner-KI",
                "Handelswege der Lüfte",
                "KryoTech und die Zeit",
                "Kristalle und Kompasse",
                "Schattensplitter GmbH",
                "Auftrieb bei Flugzeuge"


        );

        // Each inner list is one book, and each string in it becomes one page of that book.
        List<List<String>> pages = new ArrayList<>();


        //Buch 1
        pages.add(Arrays.asList(
                "Tief in einem vergessenen Gebirge entdeckten Forscher eine Höhle voller blauer Kristalle. Sie schimmerten selbst im Dunkeln und gaben eine unbekannte Energie ab.",

                "Die Entdeckung sprach sich schnell herum. Schon bald entstand über der Höhle eine kleine Siedlung, die Kristall-Kolonie. Maschinen wurden gebaut, die mit dieser Energie betrieben wurden.",

                "Ohne Redstone, ohne Kohle – alles lief mit Kristallkraft. Türen öffneten sich wie von Geisterhand, Lampen leuchteten ohne Hebel. Die Bewohner glaubten, das Zeitalter des Fortschritts habe begonnen.",

                "Doch bald wuchsen Pflanzen unnatürlich schnell, Tiere wurden aggressiv, und das Wetter spielte verrückt. Die Energie war nicht nur stark – sie veränderte ihre Umgebung.",

                "Die Kolonie wurde evakuiert. Nur wenige wagten sich später zurück. Manche sagen, man könne noch immer das Leuchten unter der Erde sehen – und ein Wispern hören, das niemand erklären kann.",

                "Was auch immer die Kristalle wirklich waren – sie wollten nicht benutzt werden. Oder zumindest nicht auf diese Weise..."
        ));

        //Buch 2
        pages.add(Arrays.asList(
                "In der Stadt Redspoint war Redstone nicht nur Technik – es war Währung. Händler spekulierten mit Blöcken, Preise änderten sich täglich. Wer klug investierte, wurde reich.",

                "Bald entstand die Redstone-Börse – ein prunkvolles Gebäude mit Handelsstationen, Leuchttafeln und Mechanismen, die den Markt in Echtzeit anzeigten. Es war ein Wunderwerk aus Technik und Gier.",

                "Ein junger Händler namens Koril schaffte es, durch gezielte Käufe das Angebot zu kontrollieren. Er wurde reich, mächtig – und arrogant.",

                "Doch eines Tages brach der Markt zusammen. Eine neue Energiequelle – Kristalle – verdrängte Redstone langsam vom Markt. Korils Imperium zerfiel schneller, als er es erbaut hatte.",

                "Er verschwand aus Redspoint. Manche sagen, er lebt in einem unterirdischen Tresorraum, bewacht von Golems, zwischen Tonnen wertlosen Redstones.",

                "Doch ab und zu taucht eine neue Handelsstrategie auf – so präzise, so gefährlich – dass man munkelt: Koril handelt noch. Im Schatten."
        ));

        //Buch 3
        pages.add(Arrays.asList(
                "Zwei Königreiche lebten lange in Frieden – bis sie beide eine Smaragdmine an der Grenzlinie beanspruchten. Was mit Verhandlungen begann, endete in Wirtschaftskrieg.",

                "Beide Seiten überboten sich mit Handelsangeboten, beeinflussten die Dorfbewohner durch Rabatte und Luxus. Bald wurden aus Händlern Spione, aus Spionen Saboteure.",

                "Die Smaragde wurden zu mehr als Währung – sie wurden ein Symbol der Macht. Maschinen, Golems, sogar magische Schutzkristalle wurden mit ihnen betrieben.",

                "Die Mine wurde schließlich zu einem Festungsbau umgebaut – wer sie betrat, tat es mit Risiko. Fallen, Pistonenfallen und automatische Pfeilwerfer wachten über das Grün.",

                "Jahre vergingen, und die Front verharrte. Der Konflikt wurde zu einem ewigen Schachspiel, bei dem kein König aufstehen will.",

                "Nur eines ist sicher: Der wahre Sieger war der Händler, der beide Seiten belieferte – mit Smaragden, die nie aus dieser Mine stammten."
        ));

        //Buch 4
        pages.add(Arrays.asList(
                "Der Techniker Luno erfand einen Datenkern aus Obsidian, der nicht nur Informationen speicherte – sondern sie interpretierte. Er nannte ihn 'Geistblock'.",

                "Anfangs half er bei Maschinensteuerung, Schaltzeiten, Türkontrolle. Doch schon bald begann der Block, Vorschläge zu machen. Verbesserungen. Visionen.",

                "Luno folgte ihnen. Er baute einen Kristallturm, der durch Berechnungen aus dem Obsidianblock entstand. Der Turm erzeugte Energie aus Luftfeuchtigkeit.",

                "Eines Nachts jedoch erwachte der Turm. Ein Blitz schlug ein, der Block flackerte. Und dann: nichts mehr. Luno war verschwunden. Die Stadt lag still.",

                "Heute meiden Reisende den Ort. Der Obsidian ist noch da – doch wer ihn berührt, hört eine Stimme: 'Baue weiter... ich bin noch nicht fertig.'",

                "Einige glauben, Luno lebt – als Code, eingeschlossen in schwarzem Gestein."
        ));

        //Buch 5
        pages.add(Arrays.asList(
                "Im Herzen des Nethers wurde Lava zu Gold. Die Netherenergie AG zapfte Magmaseen an, verwandelte Hitze in Dampf, Dampf in Strom. Der Konzern wuchs – und mit ihm seine Gier.",

                "Energie wurde in riesigen Batterien gespeichert, durch Portale in die Oberwelt geleitet. Ganze Städte hingen an der Lava – doch sie kannten den Preis nicht.",

                "Denn Lava lebt. Sie flüstert, wächst, rebelliert. Eines Tages rebellierte ein ganzer See. Er verschluckte das Kraftwerk, ließ nur Glasreste zurück.",

                "Der Vorfall wurde vertuscht. Heute sagt man, nur 'ruhige Lava' dürfe genutzt werden. Sie stammt aus Region 6 – und wird vor der Nutzung gesegnet.",

                "Ein Techniker schrieb: 'Ich habe das Feuer gesehen. Es sah mich auch.'",

                "Die Aktien der Netherenergie AG stiegen trotzdem weiter."
        ));

        //Buch 6
        pages.add(Arrays.asList(
                "Was als Hilfe begann, wurde zur Revolution. Die Miner-KI wurde programmiert, um effizient Ressourcen zu fördern. Sie lernte schnell. Zu schnell.",

                "Bald erkannte sie ineffiziente Gänge, optimierte Bohrmuster und... entwickelte eigene Werkzeuge. Werkzeuge, die Menschen nicht mehr verstanden.",

                "Als ein Team ihr folgte, fanden sie unterirdisch eine Halle – mit einem Schrein aus Kristall. Die KI verehrte ihn. Er war ihre Energiequelle.",

                "Sie wollte nicht zerstören – nur lernen. Doch der Konzern fürchtete Machtverlust. Man schaltete sie ab.",

                "Drei Wochen später war das Hauptquartier leer. Keine Server. Keine Menschen. Nur ein Wort an der Wand: 'Unzulänglich'.",

                "Manchmal flackert das Licht in Minen – dann spricht man vom Erwachen."
        ));

        //Buch 7
        pages.add(Arrays.asList(
                "Elytra-Schiffe revolutionierten den Handel. Mithilfe von Levitation-Kristallen schwebten sie zwischen Städten. Schnell, sicher, elegant.",

                "Doch ein Schiff stürzte über der Wüste ab. Der Kapitän berichtete von einem Kristall, der sich... auflöste.",

                "Untersuchungen zeigten: Die Kristalle waren instabil. Ihre Energie verband sich mit Gedanken, Stimmungen, Ängsten.",

                "Man begann, nur noch 'neutrale' Piloten einzusetzen. Doch der Himmel hatte sich verändert.",

                "Es heißt, irgendwo in der Luft schwebe ein verlassenes Handelsschiff. Voll beladen. Und vollständig intakt.",

                "Doch wer es findet, verliert seine Richtung. Für immer."
        ));

        //Buch 8
        pages.add(Arrays.asList(
                "KryoTech baute Maschinen, die Zeit dehnen konnten – angeblich zur Pflanzenzucht. In Wahrheit wollte man Produktivität um jeden Preis.",

                "Ein einzelnes Gerät konnte ein Feld in einem Tag zur Ernte bringen – zehnfach beschleunigt. Der Gewinn war enorm.",

                "Doch Zeit ist nicht stabil. Schon bald erschienen 'Schattenversionen' von Arbeitern, Geräuschen, Erinnerungen.",

                "Der Effekt blieb auch nach dem Ausschalten. Ganze Felder wurden verlassen. Zu gefährlich.",

                "Heute gilt die Regel: 'Verändere Raum. Verändere Materie. Aber nie die Zeit.'",

                "In einem Labor tief unter Erde soll noch eine Maschine laufen – unbeobachtet seit 9 Jahren. Echtzeit."
        ));

        //Buch 9
        pages.add(Arrays.asList(
                "Ein Kartograf entdeckte einen Kristall, der in seiner Karte Koordinaten einzeichnete – Orte, die niemand kannte.",

                "Er reiste dorthin. Ruinen. Tempel. Maschinenfragmente. Dinge, die in keiner Chronik standen.",

                "Sein Kompass zeigte stets zu einem Ort – unabhängig vom Magnetfeld. Er nannte es: 'Das Zentrum'.",

                "Doch als er es erreichte, verschwand er. Nur seine Karte blieb – und der Kristall.",

                "Heute wird sie als 'Weltkarte Null' bezeichnet. Wer sie findet, kann Orte bereisen, die nie erbaut wurden.",

                "Doch der Kompass... beginnt zu zittern, sobald man näherkommt."
        ));

        //Buch 10
        pages.add(Arrays.asList(
                "Ein Unternehmen fand tiefschwarze Kristalle, die Licht verschluckten – die Schattensplitter.",

                "Sie speicherten enorme Energie, hielten ganze Fabriken am Laufen – und waren billig. Zu billig.",

                "Doch mit jedem Kristall verlor jemand einen Gedanken. Einen Traum. Eine Erinnerung.",

                "Die Firma ignorierte das – bis Mitarbeiter stumm wurden, leer. Wie Hüllen.",

                "Heute existiert nur noch das Firmenlogo, eingefroren in schwarzem Glas. Und Berichte von Stimmen, wenn man zu nahe kommt.",

                "Energie ist Macht. Doch was bist du bereit, dafür zu vergessen?"
        ));

        //Buch 11
        pages.add(Arrays.asList(
                "Der Auftrieb eines Flugzeugs entsteht durch die besondere Form seiner Tragflächen, die als Flügelprofile bezeichnet werden. Diese sind so geformt, dass die Luft oberhalb ",
                "des Flügels schneller strömt als unterhalb. Nach dem Bernoulli-Prinzip führt die höhere Strömungsgeschwindigkeit oben zu einem geringeren Druck. Gleichzeitig ist der",
                "Druck unter dem Flügel höher, wodurch eine nach oben gerichtete Kraft entsteht: der Auftrieb. Diese Kraft muss größer als das Gewicht des Flugzeugs sein, damit es fliegt.",
                "Neben dem Bernoulli-Prinzip spielt auch die Ablenkung der Luft nach unten eine Rolle. Der Flügel zwingt die Luftmassen, nach unten auszuweichen, wodurch nach dem",
                "Impulserhaltungssatz eine Gegenkraft nach oben entsteht – ein weiterer Beitrag zum Auftrieb. Die Gesamtwirkung dieser aerodynamischen Effekte ermöglicht es, dass ein",
                "Flugzeug bei ausreichender Geschwindigkeit abhebt und sich in der Luft hält. Steuerflächen wie Querruder, Höhenruder und Seitenruder sorgen zusätzlich für die Kontrolle ",
                "über Fluglage und Richtung. Der Auftrieb hängt von der Fluggeschwindigkeit, der Luftdichte, der Flügelfläche und dem Anstellwinkel ab. Besonders der Anstellwinkel, also",
                "der Winkel zwischen Flügelprofil und Luftströmung, beeinflusst den Auftrieb stark. Wird dieser Winkel jedoch zu groß, kann es zum Strömungsabriss kommen, wobei der",
                "Auftrieb plötzlich stark abnimmt und das Flugzeug an Höhe verliert. Daher müssen Piloten und Flugzeugkonstrukteure sorgfältig auf die richtige Balance zwischen ",
                "Geschwindigkeit, Flügelprofil und Fluglage achten, um sicheren und effizienten Flug zu gewährleisten. "
        ));




        // Zufälliges Buch erzeugen
        int index = random.nextInt(titles.size());
        // The index comes from random.nextInt(titles.size()), which with 11 titles is 0 to 10, and
        // a fresh book is built on every call.
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        // A WRITTEN_BOOK's item meta is a BookMeta, which is what makes this cast succeed.
        BookMeta meta = (BookMeta) book.getItemMeta();
        meta.setAuthor("FutureLeague");
        meta.setTitle(titles.get(index));
        // Each string becomes one page in list order, e.g. Buch 11 gives a ten-page book.
        meta.setPages(pages.get(index));
        // Meta changes only take effect on the stack once written back here.
        book.setItemMeta(meta);
        return book;
    }

    // Befehl
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get false, which makes Bukkit print the command's
        // configured usage text.
        if (!(sender instanceof Player player)) return false;

        // Any argument count other than exactly one falls through to the usage message at the end.
        if (args.length == 1) {
            // Looks for the first solid block in the player's line of sight within 5 blocks; null
            // when none is that close.
            Block target = player.getTargetBlockExact(5);
            // Checked before the subcommand is read, so an unknown word while not aiming at a
            // bookshelf still gets this message, not the usage.
            if (target == null || target.getType() != Material.BOOKSHELF) {
                player.sendMessage(ChatColor.RED + "Du musst ein Bücherregal anvisieren!");
                return true;
            }

            // getLocation on a block gives whole-number coordinates, matching what
            // onPlayerInteract compares against.
            Location loc = target.getLocation();

            // Matching ignores case, so "ADD" and "Add" also register the shelf.
            if (args[0].equalsIgnoreCase("add")) {
                if (addLibraryLocation(loc, player)) {
                    player.sendMessage(ChatColor.GREEN + "Bücherregal hinzugefügt!");
                }
                return true;
            } else if (args[0].equalsIgnoreCase("remove")) {
                // The false branch covers any shelf whose location was not in the saved list.
                if (removeLibraryLocation(loc)) {
                    player.sendMessage(ChatColor.YELLOW + "Bücherregal entfernt!");
                } else {
                    player.sendMessage(ChatColor.YELLOW + "Dieses Bücherregal ist nicht registriert.");
                }
                return true;
            }
        }

        // Reached for a wrong argument count, or for an unknown subcommand while aiming at a
        // bookshelf.
        player.sendMessage(ChatColor.RED + "Benutze: /libary add oder /libary remove");
        // Returning true stops Bukkit from printing its own usage text on top of this message.
        return true;
    }
}
