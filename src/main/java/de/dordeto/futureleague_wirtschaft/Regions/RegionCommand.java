/*
 * Runs the region admin command for players. The first argument picks a subcommand (tool, list,
 * define, reset, delete, info or speed), and most subcommands check their own "fl.region."
 * permission. Define builds a Region from the two positions set with the selection tool, snapshots
 * its blocks, registers and saves it, and writes the blocks through BlockStorage into the data
 * folder passed to the constructor. Delete removes that block file and then the region. The other
 * subcommands fetch regions from the RegionManager singleton by name or by the player's location.
 */
package de.dordeto.futureleague_wirtschaft.Regions;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RegionCommand implements CommandExecutor {

    /**
     * Folder that BlockStorage uses for per-region block files. Define and delete both pass it, so
     * for a given name they address the same file.
     */
    private final File regionDataFolder;
    /**
     * Expected argument count for speed: "speed", the region name and the level.
     */
    private static final int SPEED_ARGUMENT_COUNT = 3;
    private static final int MAX_SPEED_LEVEL = 5;

    public RegionCommand(File dataFolder) {
        this.regionDataFolder = dataFolder;
    }

    /**
     * Suffix added after every price in the info output.
     */
    private final String currency = " Euro";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            // Returning false makes Bukkit show the command's usage text to non-player senders.
            return false;
        }

        if (args.length == 0) {
            sendUsage(player);
            return true;
        }

        // Subcommands are matched case-insensitively. Anything unrecognised shows usage, and the
        // method then returns true, so Bukkit adds no usage text of its own.
        switch (args[0].toLowerCase()) {
            case "tool" -> handleTool(player);
            case "list" -> handleList(player);
            case "define" -> handleDefine(player, args);
            case "reset" -> handleReset(player);
            case "delete" -> handleDelete(player, args);
            case "info" -> handleInfo(player);
            case "speed" -> handleSpeed(player, args);
            default -> sendUsage(player);
        }

        return true;
    }

    private void handleTool(Player player) {
        if (!player.hasPermission("fl.region.tool")) {
            player.sendMessage("Keine Berechtigung.");
            return;
        }

        // Hands out a diamond axe renamed to an aqua "Region-Tool".
        ItemStack axe = new ItemStack(Material.DIAMOND_AXE);
        ItemMeta meta = axe.getItemMeta();
        meta.setDisplayName(ChatColor.AQUA + "Region-Tool");
        axe.setItemMeta(meta);
        player.getInventory().addItem(axe);
        player.sendMessage("§2Du hast das Region-Tool erhalten.");
    }

    private void handleList(Player player) {
        if (!player.hasPermission("fl.region.list")) {
            player.sendMessage("Keine Berechtigung.");
            return;
        }

        Set<String> regionNames = RegionManager.getInstance().getAllRegionNames();
        player.sendMessage("§2<><><> §6Fl Regions (Übersicht) §2<><><>");
        regionNames.forEach(name -> player.sendMessage(ChatColor.GRAY + "- " + ChatColor.GOLD + name));
    }

    private void handleDefine(Player player, String[] args) {
        if (!player.hasPermission("fl.region.define")) {
            player.sendMessage("Keine Berechtigung.");
            return;
        }

        // A wrong argument count returns without any message.
        if (args.length != 2) {
            return;
        }

        if (!RegionSelectionTool.hasBoth(player)) {
            player.sendMessage(ChatColor.RED + "Du musst zuerst beide Positionen mit dem Tool setzen.");
            return;
        }

        // Names are lowercased, matching the lowercase lookups in delete, speed and the menu title
        // handling.
        String name = args[1].toLowerCase();
        if (RegionManager.getInstance().getRegion(name) != null) {
            player.sendMessage(ChatColor.RED + "Eine Region mit dem Namen '" + name + "' existiert bereits.");
            return;
        }

        Location pos1 = RegionSelectionTool.getPos1(player);
        Location pos2 = RegionSelectionTool.getPos2(player);

        // The defining player becomes owner, and the co-owner is set to "FL". The region then
        // starts out free, buyable and active.
        Region region = new Region.Builder()
                .name(name)
                .owner(player.getUniqueId())
                .coOwner("FL")
                .pos1(pos1)
                .pos2(pos2)
                .playerWasActive(true)
                .build();

        region.setFree(true);
        region.setBuyable(true);
        region.setActive(true);

        // The block snapshot is taken before addRegion and saveRegion, so the stored region
        // carries its blocks as they were at definition.
        List<BlockStateData> savedBlocks = RegionManager.getInstance().saveRegionBlocks(region);
        region.setSavedBlocks(savedBlocks);

        RegionManager.getInstance().addRegion(region);
        RegionManager.getInstance().saveRegion(region);

        // A second copy of the blocks goes to a per-region file in the data folder.
        BlockStorage blockStorage = new BlockStorage(name, regionDataFolder);
        blockStorage.saveBlocks(region);

        player.sendMessage(ChatColor.GREEN + "Region '" + name + "' wurde erstellt und gespeichert.");
    }

    private void handleReset(Player player) {
        if (!player.hasPermission("fl.region.reset")) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Berechtigung.");
            return;
        }

        // Resets whichever region contains the player's current location.
        Region region = RegionManager.getInstance().getRegion(player.getLocation());
        RegionManager.getInstance().resetRegion(region, player);
    }

    private void handleDelete(Player player, String[] args) {
        if (!player.hasPermission("fl.region.delete")) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Berechtigung.");
            return;
        }

        if (args.length != 2) {
            return;
        }

        String regionName = args[1].toLowerCase();
        Region region = RegionManager.getInstance().getRegion(regionName);

        if (region == null) {
            player.sendMessage(ChatColor.RED + "Region '" + regionName + "' wurde nicht gefunden.");
            return;
        }

        // Only the owner can delete, even with the permission. A region whose owner is null cannot
        // be deleted this way, because equals(null) is false.
        if (!player.getUniqueId().equals(region.getOwner())) {
            player.sendMessage(ChatColor.RED + "Du bist nicht der Besitzer dieser Region.");
            return;
        }

        // The block file is deleted before the region is unregistered.
        BlockStorage blockStorage = new BlockStorage(regionName, regionDataFolder);
        blockStorage.deleteBlockFile();

        RegionManager.getInstance().removeRegion(regionName);
        player.sendMessage(ChatColor.GREEN + "Region '" + regionName + "' wurde gelöscht.");
    }

    private void handleInfo(Player player) {
        if (!player.hasPermission("fl.region.info")) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Berechtigung.");
            return;
        }

        Region region = RegionManager.getInstance().getRegion(player.getLocation());
        if (region == null) {
            player.sendMessage(ChatColor.RED + "Du befindest dich in keiner Region.");
            return;
        }

        sendRegionInfo(player, region);
    }

    private void handleSpeed(Player player, String[] args) {
        // The argument count is checked before the permission, so a malformed call gets no reply
        // at all.
        if (args.length != SPEED_ARGUMENT_COUNT) {
            return;
        }

        if (!player.hasPermission("fl.region.speed")) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Rechte.");
            return;
        }

        String regionName = args[1].toLowerCase();
        int speedLevel;

        try {
            speedLevel = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + "Bitte eine gültige Zahl zwischen 1 und " + MAX_SPEED_LEVEL + " eingeben.");
            return;
        }

        // Only 1 to 5 is accepted. For example, "7" fails here, while "abc" already fails in
        // parseInt above.
        if (speedLevel < 1 || speedLevel > MAX_SPEED_LEVEL) {
            player.sendMessage(ChatColor.RED + "Die Geschwindigkeit muss zwischen 1 und " + MAX_SPEED_LEVEL + " liegen.");
            return;
        }

        RegionManager regionManager = RegionManager.getInstance();
        Region region = regionManager.getRegion(regionName);

        if (region == null) {
            player.sendMessage(ChatColor.RED + "Region nicht gefunden.");
            return;
        }

        // The level is stored by region name and then applied right away to every online player
        // standing inside the region.
        regionManager.setSpeedLevel(regionName, speedLevel);
        player.sendMessage(ChatColor.GREEN + "Speed-Level der Region '" + regionName + "' wurde auf " + speedLevel + " gesetzt.");

        // Aktiviere Geschwindigkeit für alle Spieler in der Region
        Bukkit.getOnlinePlayers().forEach(p -> {
            if (region.contains(p.getLocation())) {
                regionManager.updatePlayerSpeed(p);
            }
        });
    }

    /**
     * Usage is shown only to players with fl.region.usage; others get the permission message.
     */
    private void sendUsage(Player player) {
        if (!player.hasPermission("fl.region.usage")) {
            player.sendMessage(ChatColor.RED + "Dazu hast du keine Berechtigung.");
        } else {
            player.sendMessage(ChatColor.RED + "Verwendung: /reg tool oder /reg define <Name> oder /reg speed <Region> <1-5>");
        }
    }

    /**
     * Uses two layouts. Owner-offered regions also show the owner's asking price next to the base
     * price. Other regions show "Frei" as the owner when none is set.
     */
    private void sendRegionInfo(Player p, Region region) {
        if (region.isUserOffer()) {
            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + Bukkit.getOfflinePlayer(region.getOwner()).getName());
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + region.getPrice() + currency);
            p.sendMessage(ChatColor.YELLOW + "Angebotspreis des Spielers: " + ChatColor.WHITE + region.getUserPrice() + currency);
            p.sendMessage(ChatColor.YELLOW + "Art: " + (region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf"));
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        } else {
            String besitzer = "";
            if (region.getOwner() == null) {
                besitzer = "Frei";
            } else {
                besitzer = Bukkit.getOfflinePlayer(region.getOwner()).getName();
            }


            p.sendMessage(ChatColor.GRAY + "=== Region: " + ChatColor.GOLD + region.getName() + ChatColor.GRAY + " ===");
            p.sendMessage(ChatColor.YELLOW + "Besitzer: " + ChatColor.WHITE + besitzer);
            p.sendMessage(ChatColor.YELLOW + "Preis: " + ChatColor.WHITE + region.getPrice() + currency);
            p.sendMessage(ChatColor.YELLOW + "Art: " + (region.isRentable() ? ChatColor.GREEN + "Miete" : ChatColor.AQUA + "Kauf"));
            p.sendMessage(ChatColor.YELLOW + "Y-Min: " + ChatColor.WHITE + region.getMinY() + " || §eY-Max: §f" + region.getMaxY());
        }

    }
}
