/*
 * Runs a university feature for a Bukkit server: the console or permitted players use /studium
 * subcommands to enroll players in one of three study programs, run timed lecture modules, list
 * missing modules and play an info tour. Per-player state is kept through ConfigManager under keys
 * such as vorlesungAktiv, studiengang_<program>_aktiv, vorlesungAbgeschlossen_<module> and
 * timestamp keys, and fees go through UserDataManager. Starting a module sets vorlesungAktiv, and
 * the module handler checks enrollment. A repeating task then sends one lecture line per interval.
 * After the last line it marks the module complete and records a timestamp, and clearing
 * vorlesungAktiv at any point aborts the lecture instead. Enrollment with fees runs through a
 * nine-slot chooser inventory, whose clicks this class handles as a Listener, and the
 * currentModule field is written on each module start and read when the lecture task is created.
 */
package de.dordeto.futureleague_wirtschaft.Studium;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;

/**
 * Registered both as command executor and as event listener; both roles read and write the same
 * instance fields and the same ConfigManager.
 */
public class StudiumCommands implements Listener, CommandExecutor {

    private final FutureLeagueWirtschaft plugin;

    /**
     * One second at TICKS_PER_SECOND; the first lecture line appears this many ticks after the
     * lecture timer is scheduled.
     */
    private static final int LECTURE_START_DELAY_TICKS = 20; // Start after 1 second
    /**
     * Multiplied by TICKS_PER_SECOND to give the 100-tick period between two lecture lines.
     */
    private static final int LECTURE_MESSAGE_DELAY_SECONDS = 5; // Messages every 5 seconds
    private static final int TICKS_PER_SECOND = 20;
    /**
     * Gap in seconds between the info messages of sendInfoToUser; with TICKS_PER_SECOND it spaces
     * them 80 ticks apart.
     */
    private static final int INFO_MESSAGE_DELAY_SECONDS = 4;
    private static final int ARGS_LENGTH_2 = 2;
    private static final int ARGS_LENGTH_3 = 3;
    /**
     * Nine slots make one chest row; onInventoryClick also uses it as the bound between the
     * chooser's raw slots and the player's own inventory shown below it.
     */
    private static final int STUDIUM_GUI_SIZE = 9;
    /**
     * Slots 2, 4 and 6 place the three program items in the single row with an empty slot between
     * each.
     */
    private static final int SLOT_GEOLOGIE = 2;
    private static final int SLOT_LANDWIRTSCHAFT = 4;
    private static final int SLOT_LUFT_UND_RAUMFAHRT = 6;
    private static final String STUDIUM_GUI_TITLE = "§6Studiengang auswählen";
    private final ConfigManager configManager;
    /**
     * 40 ticks, two seconds at 20 ticks per second, between the prompt message and the chooser
     * opening.
     */
    private static final long STUDIUM_GUI_DELAY_TICKS = 40L;
    private final FLAPI flapi;

    /**
     * Title of the chooser inventory; onInventoryClick recognises the chooser only by an exact
     * match on this string, so any inventory view with this title is treated as the chooser.
     */
    private final String guiTitle = "Studiengang";
    /**
     * Job level needed for Geologie (Minenarbeiter) and Landwirtschaft (Landwirt); compared with
     * >=, so level 6 itself passes.
     */
    private final int minLevel = 6;
    /**
     * Last module name given to handleStartModule, lowercased; sendStoryToUser copies it when its
     * timer is created, and that copy names the completion and timestamp keys.
     */
    private String currentModule;
    private boolean vorlesungFinished = false;
    /**
     * Fees compared with the balance from UserDataManager and then removed; Luft und Raumfahrt
     * costs 1000, the other two programs 500 each.
     */
    private final double kostenLuftUndRaumfahrt = 1000;
    private final double kostenGeologie = 500;
    private final double kostenLandwirtschaft = 500;
    /**
     * Only appended after the fee amount in refusal messages, where the double prints with a
     * decimal, for example 500.0 Euro.
     */
    private final String currency = "Euro";


    /**
     * Fetches ConfigManager from the plugin once; every per-player flag in this class is read and
     * written through that instance.
     */
    public StudiumCommands(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    /**
     * A bare /studium gets the usage line: a player sees it only with the studium permission, the
     * console always. With arguments a player needs fl.studium, a different node, while the
     * console is never checked. Returning true in every path keeps Bukkit from printing the
     * command's usage text.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, Command cmd, @NotNull String label, String[] args) {
        String commandName = cmd.getName().toLowerCase();

        // The name check means any other command routed to this executor falls through and does
        // nothing.
        if (args.length == 0 && commandName.equalsIgnoreCase("studium")) {
            if (sender instanceof Player) {
                if (sender.hasPermission("studium")) {
                    sender.sendMessage("Bitte nutze folgenden Aufbau: /studium startmodule <Spielername> <Modulname>");
                }
            } else {
                Bukkit.getConsoleSender().sendMessage("Bitte nutze folgenden Aufbau: /studium startmodule <Spielername> <Modulname>");
            }
            return true; // Return early if no args provided
        }

        if (sender instanceof Player) {
            // Only process if command is /studium
            if (commandName.equalsIgnoreCase("studium")) {
                // Without fl.studium a player's subcommand is dropped with no message.
                if (sender.hasPermission("fl.studium")) {
                    handleStudium(args);
                }
            }
        } else {
            if (commandName.equalsIgnoreCase("studium")) {
                handleStudium(args);
            }
        }
        return true;
    }

    /**
     * Clearing vorlesungAktiv aborts a lecture: the running timer in sendStoryToUser reads the
     * flag on its next run, tells the player and stops without marking the module complete.
     */
    public void cancelVorlesung(String player) {
        configManager.setValue(player, "vorlesungAktiv", false);
    }

    /**
     * Dispatches on the first argument, case-insensitively. Each subcommand runs only with its
     * exact argument count (information takes two or more), and a wrong count is ignored without a
     * message. Player names go to ConfigManager exactly as typed.
     */
    public void handleStudium(String[] args) {
        if (args.length == 0) return; // Safe return if no args

        switch (args[0].toLowerCase()) {
            case "startmodule":
                if (args.length == 3) {
                    handleStartModule(args[1], args[2]);
                }
                break;
            case "startstudiengang":
                if (args.length == 3) {
                    handleStartStudiengang(args[1], args[2]);

                }
                break;
            case "selectstudiengang":
                if (args.length == 2) {
                    handleSelectStudiengang(args[1]);
                }
                break;
            case "cancel":
                if (args.length == 2) {
                    cancelVorlesung(args[1]);
                }
                break;
            case "information":
                if (args.length >= 2) {
                    // Bukkit.getPlayer can also match an online player whose name starts with the
                    // argument; an offline or unknown name does nothing.
                    Player player = Bukkit.getPlayer(args[1]);
                    if (player != null) {
                        sendInfoToUser(player);
                    }
                }
                break;
            case "cancelvorlesung":
                if (args.length == 3) {
                    cancelVorlesungAbschluss(args[1], args[2]);
                }
                break;
            default:
                // Unknown subcommands are reported only on the console, even when a player sent
                // them.
                Bukkit.getConsoleSender().sendMessage("§c[Studium] Unbekannter Unterbefehl: " + args[0]);
        }
    }

    /**
     * Enrolls without prerequisites or fees, unlike the chooser path in onInventoryClick. Works on
     * the stored flags only, so the target may be offline; the messages are sent only when the
     * exact name is online.
     */
    private void handleStartStudiengang(String playerName, String studiengang) {
        Player player = Bukkit.getPlayerExact(playerName);
        // A stored true means already enrolled in this same program; enrollment in another program
        // is not checked here.
        boolean aktivesStudium = configManager.getValue(playerName, "studiengang_" + studiengang + "_aktiv", true);
        if (aktivesStudium) {
            if (player != null) player.sendMessage("§6Universitätsverwaltung §c>> §eDu bist bereits in diesem Studiengang eingeschrieben!");
            return;
        }
        // The flag is written before the program name is validated; the default branch below
        // writes it back to false, so an unknown name leaves an entry for it stored as false.
        configManager.setValue(playerName, "studiengang_" + studiengang + "_aktiv", true);

        // Program names are matched case-sensitively here, unlike the subcommand names in
        // handleStudium.
        switch (studiengang) {
            case "luftundraumfahrt":
                initStudiengangLuftUndRaumfahrt(playerName);
                break;
            case "geologie":
                initStudiengangGeologie(playerName);
                break;
            case "landwirtschaft":
                initStudiengangLandwirtschaft(playerName);
                break;
            default:
                Bukkit.getConsoleSender().sendMessage("Unbekannter Studiengang: " + studiengang);
                configManager.setValue(playerName, "studiengang_" + studiengang + "_aktiv", false);
                return;
        }

        if (player != null) player.sendMessage("§6Universitätsverwaltung §c>> §eDu wurdest erfolgreich im Studiengang §6" + studiengang + " §eeingeschrieben!");
    }

    /**
     * Resets the three Luft und Raumfahrt completion flags, so enrolling starts the program with
     * no module done. The module names must match the cases in startModuleByName, because
     * sendStoryToUser writes vorlesungAbgeschlossen_ plus that same name.
     */
    private void initStudiengangLuftUndRaumfahrt(String playerName) {
        configManager.setValue(playerName, "vorlesungAbgeschlossen_raketenaufbau", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_luftfahrt", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_sonnensystem", false);
    }

    /**
     * Same reset for the three Geologie modules.
     */
    private void initStudiengangGeologie(String playerName) {
        configManager.setValue(playerName, "vorlesungAbgeschlossen_edelsteine", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_kristalle", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_goldsuche", false);
    }

    /**
     * Same reset for the three Landwirtschaft modules.
     */
    private void initStudiengangLandwirtschaft(String playerName) {
        configManager.setValue(playerName, "vorlesungAbgeschlossen_dreifelderwirtschaft", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_pflanzunderntezeiten", false);
        configManager.setValue(playerName, "vorlesungAbgeschlossen_viehzucht", false);
    }

    /**
     * Resets one module's completion flag, so it is listed as missing again by the
     * sendMissingModules methods; the name is used as typed and not checked against known modules.
     */
    public void cancelVorlesungAbschluss(String playerName, String vorlesung) {
        configManager.setValue(playerName, "vorlesungAbgeschlossen_" + vorlesung, false);
    }

    /**
     * Starts a lecture for an online player: refuse if one is already running, refuse if the daily
     * limit applies, then set vorlesungAktiv and hand a message list beginning with the welcome
     * line to the module handler.
     */
    private void handleStartModule(String playerName, String moduleName) {
        String module = moduleName.toLowerCase();

        // Set before any check; sendStoryToUser reads this field later to name the completion
        // keys, so it must hold the module being started by the time the handler runs.
        this.currentModule = module;
        // The lookup may match by name prefix, but every config read below still uses the name as
        // typed.
        Player player = getPlayerByString(playerName);
        if (player == null) return;

        // Check if another lecture is already active
        if (configManager.getValue(playerName, "vorlesungAktiv", true)) {
            player.sendMessage("§cEs ist bereits eine Vorlesung aktiv. Beende zuerst deine aktuelle Vorlesung!");
            return;
        }

        // Check if player has already completed a lecture today
        if (!canStartNewVorlesung(playerName)) {
            player.sendMessage("§6Professor §c>>§e Du hast heute bereits eine Vorlesung besucht. Du kannst morgen die nächste starten!");
            return;
        }

        // Mark that a lecture is now active
        configManager.setValue(playerName, "vorlesungAktiv", true);

        // Instead of sending a direct message, use a delayed runnable
        ArrayList<String> messages = new ArrayList<>();
        messages.add("Herzlich willkommen zur Vorlesung, diese beginnt in wenigen Augenblicken. Bitte nehmen Sie Platz.");

        // Start the lecture content with delay
        startModuleByName(module, player, messages);
    }

    /**
     * Check if a player can start a new lecture based on timestamp
     */
    private boolean canStartNewVorlesung(String playerName) {
        // Get last completed lecture timestamp
        String lastModuleUsed = configManager.getValue(playerName, "letzteVorlesung");
        // A stored "-" is treated as no completed lecture. Otherwise only the timestamp of that
        // most recent module is read, so just the latest completion counts toward the limit.
        if (lastModuleUsed.equalsIgnoreCase("-")) return true;

        String lastCompleted = configManager.getValue(playerName, "vorlesungAbgeschlossen_timestamp_" + lastModuleUsed);
        if (lastCompleted == null) {
            return true; // No previous lecture
        }
        try {
            // The stored text must fit this pattern; a value that does not parse lands in the
            // catch and allows the lecture.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastDate = sdf.parse(lastCompleted);
            Calendar cal = Calendar.getInstance();
            // Cutoff is now minus one day. Example: a completion 25 hours ago lies before the
            // cutoff and returns true, one 23 hours ago returns false, so the limit is a rolling
            // day rather than a calendar day.
            cal.add(Calendar.DAY_OF_YEAR, -1); // Get yesterday's date

            // Check if last completion was more than a day ago
            return lastDate.before(cal.getTime());
        } catch (ParseException e) {
            return true; // If date parsing fails, allow new lecture
        }
    }
    /**
     * Starts the specified module
     */
    private void startModuleByName(String module, Player player, List<String> messages) {
        // Each case passes the shared message list to its handler, which checks enrollment in the
        // owning program itself. An unknown name only clears vorlesungAktiv and logs to the
        // console; the player gets no message.
        switch (module) {
            case "raketenaufbau":
                handleRaketenAufbau(player, messages);
                break;
            case "luftfahrt":
                handleLuftfahrt(player, messages);
                break;
            case "sonnensystem":
                handleSonnensystem(player, messages);
                break;
            case "dreifelderwirtschaft":
                handleDreiFelderWirtschaft(player, messages);
                break;
            case "pflanzunderntezeiten":
                handlePflanzUndErntezeiten(player, messages);
                break;
            case "viehzucht":
                handleViehzucht(player, messages);
                break;
            case "edelsteine":
                handleEdelsteine(player, messages);
                break;
            case "kristalle":
                handleKristalle(player, messages);
                break;
            case "goldsuche":
                handleGoldsuche(player, messages);
                break;
            default:
                Bukkit.getConsoleSender().sendMessage("§aUngültiges Modul: " + module);
                configManager.setValue(player.getName(), "vorlesungAktiv", false);
                break;
        }
    }

    /**
     * Lists missing modules of the first active program found, testing geologie, landwirtschaft,
     * then luftundraumfahrt; only when none is active does the player get the chooser.
     */
    private void handleSelectStudiengang(String playerName) {
        Player player = Bukkit.getPlayerExact(playerName);
        if (player == null) return;

        if (configManager.getValue(playerName, "studiengang_geologie_aktiv", true)) {
            sendMissingModulesGeologie(player);
            return;
        }

        if (configManager.getValue(playerName, "studiengang_landwirtschaft_aktiv", true)) {
            sendMissingModulesLandwirtschaft(player);
            return;
        }

        if (configManager.getValue(playerName, "studiengang_luftundraumfahrt_aktiv", true)) {
            sendMissingModulesLuftUndRaumfahrt(player);
            return;
        }

        // The prompt is sent now and the chooser opens STUDIUM_GUI_DELAY_TICKS later through the
        // scheduler.
        player.sendMessage("§6Universitätsverwaltung §c>> §eBitte wähle einen Studiengang.");
        // Schedule the GUI with a 2-second delay
        Bukkit.getScheduler().runTaskLater(plugin, () -> openStudiumGUI(player), STUDIUM_GUI_DELAY_TICKS);
    }


    /**
     * Sendet die fehlenden Module im Geologie-Studium an den Spieler
     *
     * @param player Der Spieler, an den die Nachricht gesendet wird
     */
    private void sendMissingModulesGeologie(Player player) {
        String playerName = player.getName();
        ArrayList<String> module = new ArrayList<>();
        StringBuilder ausgabe = new StringBuilder();
        // Each module whose completion flag is not true is collected, in fixed order.
        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_edelsteine", true)) {
            module.add("Edelsteine");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_kristalle", true)) {
            module.add("Kristalle");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_goldsuche", true)) {
            module.add("Goldsuche");
        }

        // Names are joined with ", " except after the last one. Example: with only Kristalle
        // completed the text is "Edelsteine, Goldsuche" with the plural phrase; with all three
        // done the congratulation is sent instead and the method returns.
        if (module.size() > 1) {
            int index = 1;
            for (String modul : module) {
                if (index == module.size()) {
                    ausgabe.append(modul);
                } else {
                    ausgabe.append(modul).append(", ");
                }
                index++;
            }
        } else if (module.size() == 1) {
            // A single name needs no separator; the same count picks the singular phrase below.
            ausgabe = new StringBuilder(module.get(0));
        } else {
            player.sendMessage("§6Universitätsverwaltung §c>> §eDu hast alle Vorlesungen abgeschlossen. Du kannst nun jederzeit zum Prüfer gehen und die Prüfung absolvieren! Viel Glück!");
            return;
        }
        String ausgabe2 = module.size() == 1 ? "fehlt noch folgendes Modul" : "fehlen noch folgende Module";
        player.sendMessage("§6Universitätsverwaltung §c>> §eDir " + ausgabe2 + " zum Abschluss des Studiums: " + ausgabe);
    }

    /**
     * Same flow as the Geologie version, building the text by string concatenation instead of a
     * StringBuilder.
     */
    private void sendMissingModulesLuftUndRaumfahrt(Player player) {
        String playerName = player.getName();
        ArrayList<String> module = new ArrayList<>();
        String ausgabe = "";
        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_raketenaufbau", true)) {
            module.add("Raketenaufbau");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_luftfahrt", true)) {
            module.add("Luftfahrt");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_sonnensystem", true)) {
            module.add("Sonnensystem");
        }


        if (module.size() > 1) {
            int index = 1;
            for (String modul : module) {
                if (index == module.size()) {
                    ausgabe = ausgabe + modul;
                } else {
                    ausgabe = ausgabe + modul + ", ";
                }
                index++;
            }
        } else if (module.size() == 1) {
            ausgabe = module.get(0);
        } else {
            player.sendMessage("§6Universitätsverwaltung §c>> §eDu hast alle Vorlesungen abgeschlossen. Du kannst nun jederzeit zum Prüfer gehen und die Prüfung absolvieren! Viel Glück!");
            return;
        }
        String ausgabe2 = module.size() == 1 ? "fehlt noch folgendes Modul" : "fehlen noch folgende Module";
        player.sendMessage("§6Universitätsverwaltung §c>> §eDir " + ausgabe2 + " zum Abschluss des Studiums: " + ausgabe);
    }

    /**
     * Same flow for the Landwirtschaft modules; display names differ from the keys, for example
     * "Pflanz und Erntezeiten" for pflanzunderntezeiten.
     */
    private void sendMissingModulesLandwirtschaft(Player player) {
        String playerName = player.getName();
        ArrayList<String> module = new ArrayList<>();
        StringBuilder ausgabe = new StringBuilder();
        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_dreifelderwirtschaft", true)) {
            module.add("Dreifelder-Wirtschaft");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_pflanzunderntezeiten", true)) {
            module.add("Pflanz und Erntezeiten");
        }

        if (!configManager.getValue(playerName, "vorlesungAbgeschlossen_viehzucht", true)) {
            module.add("Viehzucht");
        }

        if (module.size() > 1) {
            int index = 1;
            for (String modul : module) {
                if (index == module.size()) {
                    ausgabe.append(modul);
                } else {
                    ausgabe.append(modul).append(", ");
                }
                index++;
            }
        } else if (module.size() == 1) {
            ausgabe = new StringBuilder(module.get(0));
        } else {
            player.sendMessage("§6Universitätsverwaltung §c>> §eDu hast alle Vorlesungen abgeschlossen. Du kannst nun jederzeit zum Prüfer gehen und die Prüfung absolvieren! Viel Glück!");
            return;
        }
        String ausgabe2 = module.size() == 1 ? "fehlt noch folgendes Modul" : "fehlen noch folgende Module";
        player.sendMessage("§6Universitätsverwaltung §c>> §eDir " + ausgabe2 + " zum Abschluss des Studiums: " + ausgabe);
    }


    /**
     * Creates a fresh inventory with no holder on each call, so onInventoryClick can identify it
     * only by its title.
     */
    private void openStudiumGUI(Player player) {
        Inventory gui = Bukkit.createInventory(null, STUDIUM_GUI_SIZE, guiTitle);

        gui.setItem(SLOT_GEOLOGIE, createMenuItem("Geologie"));
        gui.setItem(SLOT_LANDWIRTSCHAFT, createMenuItem("Landwirtschaft"));
        gui.setItem(SLOT_LUFT_UND_RAUMFAHRT, createMenuItem("Luft und Raumfahrt"));

        player.openInventory(gui);
    }


    /**
     * The display name set here is what onInventoryClick lowercases and switches on, so these
     * names and the cases there must stay in step.
     */
    private ItemStack createMenuItem(String name) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }

        return item;
    }

    /**
     * The event is cancelled before any other check, so nothing can be moved anywhere in a view
     * titled guiTitle, the player's own slots included.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(guiTitle)) return;

        event.setCancelled(true);

        // Only players can enroll; other clickers stop here, with the click already cancelled.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getItemMeta() == null) return;
        // Raw slots 0 to 8 belong to the chooser; 9 and above are the player's inventory in the
        // same view and are ignored.
        if (event.getRawSlot() >= STUDIUM_GUI_SIZE) return;

        // After lowercasing, geologie and landwirtschaft match their cases directly, while "luft
        // und raumfahrt" contains spaces and is rewritten to the key form first.
        String studyProgram = clickedItem.getItemMeta().getDisplayName().toLowerCase();
        if (studyProgram.equalsIgnoreCase("Luft und Raumfahrt")) studyProgram = "luftundraumfahrt";

        switch (studyProgram) {
            case "luftundraumfahrt":
                handleStartStudiengangLuftUndRaumfahrt(player.getName());
                break;
            case "geologie":
                handleStartStudiengangGeologie(player.getName());
                break;
            case "landwirtschaft":
                handleStartStudiengangLandwirtschaft(player.getName());
                break;
        }
        // Closes after any click on an item in the chooser, including refused enrollments, whose
        // reason the handler has already sent.
        player.closeInventory();
    }

    /**
     * Chooser enrollment for Luft und Raumfahrt. Checks in order: no other program active, this
     * one not completed, Geologie or Landwirtschaft completed, balance at least 1000. Each refusal
     * sends its reason and returns. The player must be online, since Objects.requireNonNull throws
     * on a null lookup.
     */
    public void handleStartStudiengangLuftUndRaumfahrt(String player) {
        if (configManager.getValue(player, "studiengang_geologie_aktiv", true) || configManager.getValue(player, "studiengang_landwirtschaft_aktiv", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu bist bereits in einem anderen Studiengang eingeschrieben. Ich kann dich nicht zu einem weiteren Studiengang einschreiben!");
            return;
        }

        if (configManager.getValue(player, "studiumAbgeschlossen_luftundraumfahrt", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu hast diesen Studiengang bereits erfolgreich abgeschlossen!");
            return;
        }
        if (!configManager.getValue(player, "studiumAbgeschlossen_geologie", true) && !configManager.getValue(player, "studiumAbgeschlossen_landwirtschaft", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eUm diesen Studiengang starten zu können, musst du zuvor den Studiengang §6Geologie§e oder §6Landwirtschaft§e absolviert haben. Komme wieder, wenn du einen der beiden Studiengänge abgeschlossen hast!");
            return;
        }

        // A balance of exactly 1000 passes and 999.99 is refused. On success the flag is set
        // first, then the transaction is logged and the fee removed.
        if (UserDataManager.getBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId()) >= kostenLuftUndRaumfahrt) {
            configManager.setValue(player, "studiengang_luftundraumfahrt_aktiv", true);
            // Gebühren abbuchen
            UserDataManager.logTransactionAsSend(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenLuftUndRaumfahrt, "Studiengebühren des Studiengangs: Luft und Raumfahrt", "FL Universität");
            UserDataManager.removeBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenLuftUndRaumfahrt);
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eHerzlichen Glückwunsch, du hast dich erfolgreich für den Studiengang §6Luft und Raumfahrt§e eingeschrieben!");
        } else {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> Der Studiengang kostet eine Gebühr von §4" + kostenLuftUndRaumfahrt + " " + currency + "§c. Leider kannst du diese zurzeit noch nicht bezahlen.");
        }
    }

    /**
     * Chooser enrollment for Geologie: no other program active, not yet completed, Minenarbeiter
     * job level at least minLevel, then balance at least 500, checked in that order.
     */
    public void handleStartStudiengangGeologie(String player) {
        if (configManager.getValue(player, "studiengang_luftundraumfahrt_aktiv", true) || configManager.getValue(player, "studiengang_landwirtschaft_aktiv", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu bist bereits in einem anderen Studiengang eingeschrieben. Ich kann dich nicht zu einem weiteren Studiengang einschreiben!");
            return;
        }

        if (configManager.getValue(player, "studiumAbgeschlossen_geologie", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu hast diesen Studiengang bereits erfolgreich abgeschlossen!");
            return;
        }

        // Level 6 or higher passes; level 5 gets the message naming the required level.
        if (configManager.getValue(player, "job_Minenarbeiter_Level", 0) >= minLevel) {
            // A balance of exactly 500 passes; on success the flag is set, then the transaction is
            // logged and the fee removed.
            if (UserDataManager.getBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId()) >= kostenGeologie) {
                configManager.setValue(player, "studiengang_geologie_aktiv", true);
                UserDataManager.logTransactionAsSend(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenGeologie, "Studiengebühren des Studiengangs: Geologie", "FL Universität");
                UserDataManager.removeBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenGeologie);
                Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eHerzlichen Glückwunsch, du hast dich erfolgreich für den Studiengang §6Geologie§e eingeschrieben!");
            } else {
                Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> Der Studiengang kostet eine Gebühr von §4" + kostenGeologie + " " + currency + "§c. Leider kannst du diese zurzeit noch nicht bezahlen.");
            }
        } else {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eDu benötigst mehr Erfahrung um diesen Studiengang starten zu können. Bitte komme wieder, wenn dein Job-Level beim Minenarbeiter mindestens Level §6" + minLevel + "§e beträgt!");
        }
    }

    /**
     * Chooser enrollment for Landwirtschaft with the same order of checks as Geologie, but against
     * the Landwirt job level.
     */
    public void handleStartStudiengangLandwirtschaft(String player) {
        if (configManager.getValue(player, "studiengang_luftundraumfahrt_aktiv", true) || configManager.getValue(player, "studiengang_geologie_aktiv", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu bist bereits in einem anderen Studiengang eingeschrieben. Ich kann dich nicht zu einem weiteren Studiengang einschreiben!");
            return;
        }

        if (configManager.getValue(player, "studiumAbgeschlossen_landwirtschaft", true)) {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §cDu hast diesen Studiengang bereits erfolgreich abgeschlossen!");
            return;
        }

        // Same threshold as Geologie: level 6 or higher, then a balance of at least 500.
        if (configManager.getValue(player, "job_Landwirt_Level", 0) >= minLevel) {
            if (UserDataManager.getBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId()) >= kostenLandwirtschaft) {
                configManager.setValue(player, "studiengang_landwirtschaft_aktiv", true);
                UserDataManager.logTransactionAsSend(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenLandwirtschaft, "Studiengebühren des Studiengangs: Landwirtschaft", "FL Universität");
                UserDataManager.removeBalance(Objects.requireNonNull(Bukkit.getPlayerExact(player)).getUniqueId(), kostenLandwirtschaft);
                Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eHerzlichen Glückwunsch, du hast dich erfolgreich für den Studiengang §6Landwirtschaft§e eingeschrieben!");
            } else {
                Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> Der Studiengang kostet eine Gebühr von §4" + kostenLandwirtschaft + " " + currency + "§c. Leider kannst du diese zurzeit noch nicht bezahlen.");
            }
        } else {
            Objects.requireNonNull(Bukkit.getPlayerExact(player)).sendMessage("§6Universitätsverwaltung §c>> §eDu benötigst mehr Erfahrung um diesen Studiengang starten zu können. Bitte komme wieder, wenn dein Job-Level beim Landwirt mindestens Level §6" + minLevel + "§e beträgt!");
        }
    }

    /**
     * Bukkit.getPlayer also accepts a name prefix among online players and returns null when none
     * matches.
     */
    public Player getPlayerByString(String playerName) {
        return Bukkit.getPlayer(playerName);
    }

    /**
     * All nine module handlers follow this pattern: if enrolled in the owning program, append the
     * lecture lines after the welcome line and start timed delivery; otherwise tell the player and
     * clear vorlesungAktiv. Here the list becomes the welcome, eight lines and the farewell that
     * sendStoryToUser adds, ten messages in all.
     */
    public void handleRaketenAufbau(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_luftundraumfahrt_aktiv", true)) {
            // Raketenaufbau Geschichte
            messages.add("Eine Rakete besteht aus mehreren Teilen, die ihr helfen, ins All zu fliegen. Unten hat sie starke Triebwerke, die beim Start brennenden Treibstoff ausstoßen und die Rakete nach oben drücken.");
            messages.add("Der größte Teil der Rakete ist ein langer Tank, der den Treibstoff speichert.");
            messages.add("Oben sitzt die Nutzlast – das kann ein Satellit, eine Raumsonde oder sogar eine Kapsel mit Astronauten sein.");
            messages.add("Manche Raketen haben mehrere Stufen:");
            messages.add("Wenn eine Stufe ihren Treibstoff verbraucht hat, wird sie abgeworfen, damit die Rakete leichter wird und weiterfliegen kann.");
            messages.add("Eine große Rakete wie die Saturn V, die Astronauten zum Mond brachte, war 110 Meter hoch – so groß wie ein 36-stöckiges Gebäude! Sie wog beim Start etwa 2.800 Tonnen, das ist so viel wie 400 Elefanten. ");
            messages.add("Die Triebwerke erzeugen eine enorme Kraft: Die Falcon Heavy-Rakete von SpaceX hat einen Schub von etwa 22.819 Kilonewton – das entspricht dem Gewicht von fast 1.500 Autos. ");
            messages.add("Moderne Raketen fliegen mit einer Geschwindigkeit von über 28.000 km/h, das ist siebenmal schneller als eine Gewehrkugel, um in den Weltraum zu gelangen. ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Luft und Raumfahrt§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            // Clearing the flag matters because handleStartModule already set it; left true, every
            // later module start would be refused as already running.
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds five lines, giving seven messages with welcome and farewell.
     */
    public void handleLuftfahrt(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_luftundraumfahrt_aktiv", true)) {
            // Luftfahrt Geschichte
            messages.add("Luftfahrt bedeutet, dass Menschen mit Flugzeugen und Hubschraubern durch die Luft reisen.");
            messages.add("Flugzeuge haben große Flügel, die sie in der Luft halten, wenn die Luft darunter mehr Auftrieb gibt als das Flugzeug wiegt. Ein starker Motor oder ein Düsenantrieb sorgt dafür, dass das Flugzeug schnell genug ist, um zu fliegen. ");
            messages.add("Der erste Motorflug gelang den Brüdern Wright im Jahr 1903 – ihr Flugzeug flog nur 12 Sekunden weit! ");
            messages.add("Heute können Passagierflugzeuge Tausende Kilometer weit fliegen und u\u0308ber 900 km/h schnell sein.");
            messages.add("Große Flughäfen wie in Frankfurt oder New York starten und landen jeden Tag Hunderte Flugzeuge mit Menschen aus der ganzen Welt. ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Luft und Raumfahrt§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds six lines, giving eight messages with welcome and farewell.
     */
    public void handleSonnensystem(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_luftundraumfahrt_aktiv", true)) {
            // Sonnensystem Geschichte
            messages.add("Unser Sonnensystem besteht aus der Sonne und acht Planeten, die um sie kreisen. Die Sonne ist eine riesige, heiße Kugel aus Gas und gibt Licht und Wärme.");
            messages.add("Die Planeten sind unterschiedlich groß und weit entfernt. Merkur ist der kleinste und na\u0308chste zur Sonne, Jupiter der größte.");
            messages.add("Erde ist der einzige Planet, auf dem wir wissen, dass es Leben gibt. Einige Planeten, wie Saturn, haben Ringe aus Eis und Gestein. ");
            messages.add("Außerdem gibt es Monde, Asteroiden und Kometen, die durchs All sausen. Alles wird durch die Schwerkraft der Sonne zusammengehalten! ");
            messages.add("Während einige Planeten gar keine Monde haben, wie zum Beispiel der Merkur oder die Venus, haben andere Planeten mehrere Monde.");
            messages.add("Rekordhalter ist der Saturn mit 145 Monden, gefolgt vom Jupiter mit 92 Monden.");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Luft und Raumfahrt§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Belongs to Landwirtschaft; adds six lines, eight messages in all.
     */
    public void handleDreiFelderWirtschaft(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_landwirtschaft_aktiv", true)) {
            // Dreifelderwirtschaft Geschichte
            messages.add("Die Dreifelderwirtschaft wurde im Mittelalter (ab dem 8. Jahrhundert) genutzt und machte die Landwirtschaft viel erfolgreicher. Die Bauern teilten ihr Land in drei Teile: ");
            messages.add("1. Ein Drittel fu\u0308r Wintergetreide (z. B. Weizen oder Roggen), das im Herbst ges\u00e4t wurde und im Sommer geerntet wurde. ");
            messages.add("2. Ein Drittel fu\u0308r Sommergetreide (z. B. Hafer oder Gerste), das im Fr\u00fchjahr ges\u00e4t und im Herbst geerntet wurde.");
            messages.add("3. Ein Drittel blieb brach (unbebaut), damit sich der Boden erholen konnte. Die Bauern ließen darauf Tiere grasen, die den Boden mit Dünger versorgten. ");
            messages.add("Dank dieser Methode konnten Bauern etwa 20–30 % mehr Ernte einfahren als vorher, als sie nur die Zweifelderwirtschaft nutzten. ");
            messages.add("So gab es mehr Nahrung, und die Bev\u00f6lkerung in Europa wuchs von etwa 30 Millionen im Jahr 1000 auf 80 Millionen um 1300! ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Landwirtschaft§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds six lines, eight messages in all.
     */
    public void handlePflanzUndErntezeiten(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_landwirtschaft_aktiv", true)) {
            // Pflanzzeiten und Erntezeiten Geschichte
            messages.add("In der Landwirtschaft gibt es feste Zeiten fu\u0308r das Sa\u0308en (Pflanzen) und Ernten, damit die Pflanzen gut wachsen: ");
            messages.add("Weizen & Roggen (Wintergetreide): Wird im Herbst ges\u00e4t und im Sommer geerntet. ");
            messages.add("Hafer & Gerste (Sommergetreide): Wird im Fru\u0308hling ges\u00e4t und im Herbst geerntet. ");
            messages.add("Kartoffeln & Mais: Werden im Fru\u0308hling gepflanzt und im Herbst geerntet. ");
            messages.add("\u00c4pfel & Kirschen: Bl\u00fchen im Fru\u0308hling, wachsen im Sommer und werden im Herbst gepfl\u00fcckt. ");
            messages.add("So sorgt der Bauer das ganze Jahr u\u0308ber fu\u0308r genug Essen! ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Landwirtschaft§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds seven lines, nine messages in all.
     */
    public void handleViehzucht(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_landwirtschaft_aktiv", true)) {
            // Viehzucht Geschichte
            messages.add("Viehzucht bedeutet, dass Bauern Tiere halten, um wichtige Dinge wie Milch, Fleisch, Eier oder Wolle zu bekommen. Hier sind ein paar einfache Erkl\u00e4rungen zu den Tieren:");
            messages.add("Kuh: K\u00fche geben Milch, und eine Kuh kann bis zu 25 Liter pro Tag liefern! Manche K\u00fche werden auch f\u00fcr Fleisch gez\u00fcchtet. Sie haben vier M\u00e4gen, damit sie ihr Futter gut verdauen k\u00f6nnen.");
            messages.add("Schaf: Schafe liefern Wolle, Milch und Fleisch. Ein Schaf gibt bis zu 5 kg Wolle im Jahr. Sie leben oft auf der Weide und sind sehr friedlich.");
            messages.add("Schwein: Schweine wachsen schnell \u2013 in nur 6 Monaten sind sie gro\u00df genug f\u00fcr die Fleischproduktion. Sie sind schlau, k\u00f6nnen Tricks lernen und lieben es, im Schlamm zu baden, um sich abzuk\u00fchlen.");
            messages.add("Huhn: H\u00fchner legen bis zu 300 Eier im Jahr! Sie liefern auch Fleisch und gackern den ganzen Tag fr\u00f6hlich im Stall oder auf der Wiese.");
            messages.add("Piglin: Piglins sind seltsame Wesen aus dem Nether. Sie lieben Gold mehr als alles andere!");
            messages.add("Sie z\u00fcchten keine Tiere wie echte Bauern, aber sie tauschen Gold gegen tolle Sachen wie Enderperlen oder Feuerresistenztr\u00e4nke. Wenn du keine Goldr\u00fcstung tr\u00e4gst, werden sie schnell w\u00fctend!");
            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Landwirtschaft§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Belongs to Geologie; adds eight lines, ten messages in all.
     */
    public final void handleEdelsteine(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_geologie_aktiv", true)) {
            // Edelsteine Geschichte
            messages.add("Edelsteine sind besondere, oft farbige Steine, die in der Erde wachsen. Sie sind sehr hart und gl\u00e4nzen wundersch\u00f6n, wenn man sie schleift und poliert.");
            messages.add("Manche Edelsteine sind selten und sehr wertvoll. Jetzt schauen wir uns einige bekannte Edelsteine an:");
            messages.add("Diamant: Der h\u00e4rteste Edelstein der Welt! Er kann nur von einem anderen Diamanten zerkratzt werden und funkelt besonders stark. ");
            messages.add("Rubin: Meist leuchtend rot, er gilt als Stein der Liebe und des Mutes. ");
            messages.add("Saphir: Oft blau, aber es gibt ihn auch in anderen Farben. Er steht f\u00fcr Weisheit und Wahrheit.");
            messages.add("Smaragd: Strahlend gr\u00fcn und sehr wertvoll. Viele alte K\u00f6nige liebten diesen Stein. ");
            messages.add("Amethyst: Ein violetter Stein, der f\u00fcr Ruhe und Klarheit steht. ");
            messages.add("Edelsteine entstehen tief in der Erde durch Hitze und Druck u\u0308ber viele Millionen Jahre. Je nachdem, welche Stoffe in ihnen stecken, bekommen sie ihre besondere Farbe. ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Geologie§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds eleven lines, thirteen messages in all, so the last arrives at tick 20 + 12 × 100 =
     * 1220, about 61 seconds after the start.
     */
    public final void handleKristalle(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_geologie_aktiv", true)) {
            // Kristalle Geschichte
            messages.add("Das Geheimnis der leuchtenden Steine ");
            messages.add("Vor langer Zeit lebten die Menschen in einem kleinen K\u00f6nigreich, in dem sie hart arbeiteten, aber nur einfache Werkzeuge hatten.");
            messages.add("Eines Tages fand ein junger Forscher namens Lior tief in einer H\u00f6hle einen Stein, der geheimnisvoll leuchtete.");
            messages.add("Als er ihn ber\u00fchrte, sp\u00fcrte er eine sanfte W\u00e4rme und ein leichtes Summen. ");
            messages.add("Neugierig brachte er den Stein zu den kl\u00fcgsten Handwerkern des Landes.");
            messages.add("Sie entdeckten, dass dieser Kristall Energie speichern und abgeben konnte!");
            messages.add("Bald bauten sie mit seiner Kraft die ersten gro\u00dfen Maschinen, die M\u00fchlen drehten und Metall bearbeiteten. Der Fortschritt war enorm! ");
            messages.add("Mit den Kristallen konnten sie sogar riesige Luftschiffe bauen.");
            messages.add("Das erste Flugger\u00e4t, \u201eHimmelsgleiter\u201c, hob ab und flog \u00fcber die Stadt, angetrieben von der unsichtbaren Kraft der Kristalle.");
            messages.add("Die Menschen waren begeistert und entwickelten immer neue Erfindungen. ");
            messages.add("So begann das Zeitalter der Kristallenergie, und die Welt wurde f\u00fcr immer ver\u00e4ndert. ");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Geologie§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Adds six lines, eight messages in all.
     */
    public final void handleGoldsuche(Player player, List<String> messages) {
        if (configManager.getValue(player.getName(), "studiengang_geologie_aktiv", true)) {
            // Goldsuche Geschichte
            messages.add("Goldsuche bedeutet, nach Gold in Fl\u00fcssen, Bergen oder unter der Erde zu suchen.");
            messages.add("Fr\u00fcher, zum Beispiel im Goldrausch des 19. Jahrhunderts, reisten viele Menschen in L\u00e4nder wie die USA oder Australien, um reich zu werden. ");
            messages.add("Sie siebten Sand aus Fl\u00fcssen oder gruben tiefe Minen.");
            messages.add("Heute findet man Gold meist tief unter der Erde. Gro\u00dfe Maschinen helfen dabei, es herauszuholen.");
            messages.add("Manchmal kann man aber noch mit einer einfachen Goldpfanne kleine Goldst\u00fccke in Fl\u00fcssen entdecken!");
            messages.add("Auch wenn in Deutschland seit 1990 kein Gold mehr gef\u00f6rdert wird, kann man in den Fl\u00fcssen dennoch ein wenig Gold finden.");

            sendStoryToUser(player, messages);
        } else {
            player.sendMessage("§cDu bist zur Zeit nicht für den Studiengang §9Geologie§c eingeschrieben. Du kannst dich beim Empfang einschreiben lassen!");
            configManager.setValue(player.getName(), "vorlesungAktiv", false);
        }
    }

    /**
     * Schedules five one-shot tasks, each sending one fixed line. The delay is TICKS_PER_SECOND
     * times i, with i starting at 1 and growing by 4, which gives ticks 20, 100, 180, 260 and 340,
     * that is 1, 5, 9, 13 and 17 seconds. A second call schedules a second set that interleaves
     * with the first.
     */
    public final void sendInfoToUser(Player player) {
        long i = 1;

        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage("§6Information §4>> §eDu befindest dich aktuell im Hauptgebäude der Universität von FutureLeague.");
            }
        }, TICKS_PER_SECOND * i);
        // Advancing i after each schedule spaces the tasks 80 ticks apart.
        i += INFO_MESSAGE_DELAY_SECONDS;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage("§6Information §4>> §eOben findest du das Sekretariat. Dort kannst du dein Studium verwalten und dich in einen Studiengang einschreiben lassen, falls du noch kein aktiven Studiengang hast.");
            }
        }, TICKS_PER_SECOND * i);
        i += INFO_MESSAGE_DELAY_SECONDS;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage("§6Information §4>> §e In diesem Gebäude befindet sich alles zum Studiengang Luft und Raumfahrt. Bevor du diesen Studiengang starten kannst, musst du zunächst einen der anderen Studiengänge abschließen.");
            }
        }, TICKS_PER_SECOND * i);
        i += INFO_MESSAGE_DELAY_SECONDS;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage("§6Information §4>> §e Die anderen Studiengänge befinden sich hinter diesem Gebäude. Im Gebäude A befindet sich der Studiengang Geologie und im Gebäude B befindet sich der Studiengang Landwirtschaft!");
            }
        }, TICKS_PER_SECOND * i);
        i += INFO_MESSAGE_DELAY_SECONDS;
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                player.sendMessage("§6Information §4>> §eVerschaffe dir dazu am besten einen Überblick auf der Karte an der Wand!");
            }
        }, TICKS_PER_SECOND * i);
        i += INFO_MESSAGE_DELAY_SECONDS;
    }

    /**
     * Appends the farewell line to the caller's list, copies currentModule, and starts a timer
     * that first runs after 20 ticks and then every 100 ticks, sending one line per run. Example:
     * ten messages finish at tick 20 + 9 × 100 = 920, 46 seconds after the start.
     */
    public final void sendStoryToUser(Player player, List<String> messages) {
        messages.add("Damit sind wir am Ende unserer heutigen Vorlesung angelangt. Vielen Dank für eure Aufmerksamkeit und bis zur nächsten Vorlesung!");
        // Copied into a final local so the completion keys use this lecture's module even if
        // currentModule is overwritten by a later start.
        final String module = currentModule;
        new BukkitRunnable() {
            private int index = 0;
            @Override
            public void run() {
                // The flag is re-read on every run, so /studium cancel takes effect before the
                // next line is sent.
                if (configManager.getValue(player.getName(), "vorlesungAktiv", true)) {
                    player.sendMessage("§6Professor §c>>§e " + messages.get(index));
                    index++;

                    // After the last line: clear the active flag, mark the module complete, record
                    // letzteVorlesung and the timestamp, then stop the timer; that timestamp is
                    // what canStartNewVorlesung checks next time.
                    if (index == messages.size()) {
                        cancelVorlesung(player.getName());
                        configManager.setValue(player.getName(), "vorlesungAbgeschlossen_" + module, true);
                        insertTimestamp(player, module, false);
                        cancel();
                    }
                } else {
                    // Aborted lectures leave the module not complete and write no timestamp, so
                    // they do not count toward the daily limit.
                    index = messages.size();
                    player.sendMessage("§cSie haben die Vorlesung frühzeitig verlassen. Das Modul zählt somit nicht als abgeschlossen.");
                    cancel();
                }
            }
        }.runTaskTimer(plugin, LECTURE_START_DELAY_TICKS, TICKS_PER_SECOND * LECTURE_MESSAGE_DELAY_SECONDS);
    }

    /**
     * With studium true only the program completion timestamp is written. With false,
     * letzteVorlesung is set to the module and the module's timestamp stored, the pair
     * canStartNewVorlesung reads back. The Date object itself is passed to ConfigManager.
     */
    public final void insertTimestamp(Player player, String module, boolean studium) {
        String playerName = player.getName();
        Date currentTime = new Date();

        // Zeitstempel speichern
        if (studium) {
            configManager.setValue(playerName, "studiumAbgeschlossen_timestamp_" + module, currentTime);
        } else {
            configManager.setValue(playerName, "letzteVorlesung", module);
            configManager.setValue(playerName, "vorlesungAbgeschlossen_timestamp_" + module, currentTime);
        }
    }
}
