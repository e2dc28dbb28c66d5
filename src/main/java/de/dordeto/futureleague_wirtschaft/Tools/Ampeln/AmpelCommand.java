/*
 * Handles the ampel command for players: it checks the permission, dispatches on the argument
 * count and first word, and turns the direction words into a light type before calling the
 * manager. Every operation uses the block the player stands on, so the manager's block matching
 * decides whether a light exists there. Tab completion offers the subcommands, then the two
 * direction words for create and setausrichtung.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Ampeln;

import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AmpelCommand implements TabExecutor {

    private final AmpelManager manager;

    public AmpelCommand(AmpelManager ampelManager) {
        this.manager = ampelManager;
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Suggestions depend only on argument count and the first word; every other position gets
        // an empty list rather than null, which suppresses Bukkit's default player-name
        // completion.
        if (args.length == 1) {
            return List.of("create", "remove", "save", "setausrichtung");
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("setausrichtung"))) {
            return List.of("nord", "west");
        }

        return List.of();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Console and other non-player senders only get a message, since every subcommand needs
        // the player's position.
        if (sender instanceof Player player) {
            if (!player.hasPermission("fl.ampel")) {
                player.sendMessage("\u00A74Keine Berechtigung");
                return true;
            }

            // One-argument forms are remove and save, two-argument forms are create and
            // setausrichtung; any other count or word shows the help text. The method always
            // returns true, so Bukkit never prints the command's usage string.
            if (args.length == 1) {
                switch (args[0].toLowerCase()) {
                    case "remove" -> handleRemove(player);
                    case "save" -> handleSave(player);
                    default -> sendHelp(player);
                }
            } else if (args.length == 2) {
                switch (args[0].toLowerCase()) {
                    case "create" -> handleCreate(player, args[1]);
                    case "setausrichtung" -> handleSetAusrichtung(player, args[1]);
                    default -> sendHelp(player);
                }

            } else {
                sendHelp(player);
            }
        } else {
            sender.sendMessage("Dieses Kommando kann nicht auf der Konsole verwendet werden.");
        }
        return true;
    }

    /**
     * Checking isAmpel first matters because removeAmpel throws IllegalArgumentException when no
     * light is registered at that block.
     */
    private void handleRemove(Player player) {
        Location loc = player.getLocation();
        if (!manager.isAmpel(loc)) {
            player.sendMessage("\u00A7cDu stehst auf keiner registrierten Ampel");
            return;
        }

        manager.removeAmpel(loc);
        player.sendMessage("\u00A72Die Ampel wurde erfolgreich entfernt");
    }

    /**
     * A failed write is reported to the player and then rethrown wrapped in a RuntimeException, so
     * it still propagates out of command handling.
     */
    private void handleSave(Player player) {
        try {
            manager.save();
            player.sendMessage("\u00A72Configdateien erfolgreich gespeichert");
        } catch (IOException e) {
            player.sendMessage("\u00A74Kritischer Fehler beim Speichern der Configdatei: " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * The duplicate check runs before the direction is parsed, so standing on an existing light
     * gives the "already registered" message even with an invalid direction word; addAmpel would
     * throw on a duplicate.
     */
    private void handleCreate(Player player, String arg) {
        Location loc = player.getLocation();
        if (manager.isAmpel(loc)) {
            player.sendMessage("\u00A7cAn dieser Position ist bereits eine Ampel registriert");
            return;
        }

        Ampel.AmpelType type = getAmpelTypeFromString(arg);
        if (type == null) {
            sendHelp(player);
            return;
        }

        manager.addAmpel(loc, type);
        player.sendMessage("\u00A72Es wurde erfolgreich eine neue Ampel in Ausrichtung \u00A7c" + type.name() + "\u00A72 registriert");
    }

    /**
     * Same order as create, reversed check: the light must already exist, otherwise setAusrichtung
     * would throw.
     */
    private void handleSetAusrichtung(Player player, String arg) {
        Location loc = player.getLocation();
        if (!manager.isAmpel(loc)) {
            player.sendMessage("\u00A7cDu stehst auf keiner registrierten Ampel");
            return;
        }

        Ampel.AmpelType type = getAmpelTypeFromString(arg);
        if (type == null) {
            sendHelp(player);
            return;
        }

        manager.setAusrichtung(loc, type);
        player.sendMessage("\u00A72Die Ausrichtung der Ampel wurde auf \u00A7c" + type.name() + " \u00A72ge\u00e4ndert.");
    }

    /**
     * Matching is case-insensitive, so "Nord" gives NORTH_SOUTH and "WEST" gives EAST_WEST; null
     * marks an unknown word and both callers answer it with the help text.
     */
    private Ampel.AmpelType getAmpelTypeFromString(String arg) {
        return switch (arg.toLowerCase()) {
            case "nord" -> Ampel.AmpelType.NORTH_SOUTH;
            case "west" -> Ampel.AmpelType.EAST_WEST;
            default -> null;
        };
    }

    private void sendHelp(Player player) {
        player.sendMessage("\u00A72Ampel-Hilfe du Lappen");
        player.sendMessage("\u00A78/ampel create <nord|west> \u00A77- Erzeugt eine neue Ampel in nord- oder westausrichtung");
        player.sendMessage("\u00A78/ampel setausrichtung <nord|west> \u00A77- Setzt die Ausrichtung der Ampel an deiner Position");
        player.sendMessage("\u00A78/ampel remove \u00A77- Entfernt die Ampel an deiner Position");
        player.sendMessage("\u00A77Bei allen obigen Kommandos muss der Spieler auf der Ampel stehen");
        player.sendMessage("\u00A78/ampel save \u00A77- Speichert die im Cache erzeugten Ampeln in der Config");
    }
}
