/*
 * Runs the plugin's player-only utility and admin commands: onCommand picks a handler by the
 * command's name, and most handlers check a permission, then the argument count, then a target
 * player, in that order, before acting. The handlers share the config objects and FLAPI taken from
 * the plugin once in the constructor, and they use the per-player config store through
 * ConfigManager. /mine reset and the /mine ticket are linked: the reset deletes world
 * "mine-<counter>" and schedules, 40 ticks later, the creation of the next world, which increments
 * "counter" and stores "minespawn". Until then the ticket refuses because the stored spawn's world
 * is no longer loaded. A handler returning false passes false back to Bukkit, which then shows the
 * command's usage.
 */
package de.dordeto.futureleague_wirtschaft.Commands;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileMessages;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;
import de.dordeto.futureleague_wirtschaft.Regions.Region;
import de.dordeto.futureleague_wirtschaft.Regions.RegionManager;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;
import de.dordeto.futureleague_wirtschaft.Utils.WorldUtils;
import de.dordeto.futureleague_wirtschaft.db.PlacedBlockDatabase;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EssentialCommands implements Listener, CommandExecutor {
    /**
     * Bukkit delay in server ticks: at 20 ticks per second, 40 ticks is two seconds between
     * deleting the old mine world and creating the next one.
     */
    private final long twoSecondsDelay = 40L;

    private final FutureLeagueWirtschaft plugin;
    private final ConfigManager configManager;
    private final ConfigFileMessages configFileMessages;
    private final ConfigFileConfig configFileConfig;
    private final FLAPI flapi;

    /**
     * Appended to the ticket price in the not-enough-money message, for example 100.0 gives "100.0
     * Euro".
     */
    private final static String CURRENCY = " Euro";

    /**
     * Slot layout of the 54-slot full-invsee view, six rows of nine: 0–8 hotbar, 9–35 main
     * inventory, 45 armor label, 46–49 armor, 51 off-hand label, 52 off-hand item. Slots 36–44, 50
     * and 53 stay empty.
     */
    private final int offhandSlotSeperator = 51;
    private final int offhandSlot = 52;
    private final int fullInvseeInventorySize = 54;
    private final int mainInventorySize = 36;
    private final int armorSlotSeperator = 45;
    private final int hotbarSize = 9;

    private final int helmetSlot = 46;
    private final int chestplateSlot = 47;
    private final int leggingsSlot = 48;
    private final int bootsSlot = 49;
    /**
     * Health set by /heal; it is a fixed value and is not read from the player's max-health
     * attribute.
     */
    private final int maximumHealthValue = 20;

    /**
     * Base ticket price for /mine; handleMine halves it to 50.0 for players whose flight-degree
     * flag is set.
     */
    private final double grundkostenZurMine = 100;


    /**
     * Reads the config managers and FLAPI from the plugin once and keeps them, so the plugin must
     * have created them before this executor is constructed.
     */
    public EssentialCommands(FutureLeagueWirtschaft wirtschaftsPlugin){
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileMessages = wirtschaftsPlugin.getConfigFileMessages();
        this.configFileConfig = wirtschaftsPlugin.getConfigFileConfig();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player p) {
            boolean cmdDidSomething = true;

            switch (cmd.getName().toLowerCase()) {
                case "gamemode" -> cmdDidSomething = handleGamemode(p, args);
                case "heal" -> cmdDidSomething = handleHeal(p, args);
                case "mine" -> cmdDidSomething = handleMine(p, args);
                case "playerinfo" -> cmdDidSomething = handlePlayerInfo(p, args);
                case "ec", "enderchest" -> cmdDidSomething = handleEnderchest(p, args);
                case "god" -> cmdDidSomething = handleGod(p, args);
                case "invsee" -> cmdDidSomething = handleInvsee(p, args);
                case "fullinvsee" -> cmdDidSomething = handleFullInvsee(p, args);
                case "tphere" -> cmdDidSomething = handleTpHere(p, args);
                case "moderation" -> cmdDidSomething = handleModeration(p, args);
                default -> {
                    flapi.sendMessage(p, "unknownCommand");
                    cmdDidSomething = true;
                }
            }
            return cmdDidSomething;
        } else {
            sender.sendMessage("Dieser Befehl kann nur von einem Spieler ausgeführt werden.");
        }
        return true;
    }

    /**
     * Ignores its arguments. Without "fl.moderator" it returns false with no message of its own,
     * so only Bukkit's usage text appears.
     */
    private boolean handleModeration(Player p, String[] args) {
        // Check for Permission
        if (!p.hasPermission("fl.moderator")) return false;

        // Inverse Moderation Mode
        configManager.setValue(p.getName(), "moderatorModus",
                !configManager.getValue(p.getName(), "moderatorModus", true));

        // Message to Player
        if (configManager.getValue(p.getName(), "moderatorModus", true)) {
            p.sendMessage("§2Du hast deinen Moderations-Modus aktiviert.");
        } else p.sendMessage("§2Du hast deinen Moderations-Modus deaktiviert.");
        return true;
    }

    /**
     * Bukkit.getPlayer matches name prefixes, so the confirmation echoes args[0] as typed, which
     * may be shorter than the teleported player's real name. The lookup runs twice: once as the
     * null check and once for use.
     */
    private boolean handleTpHere(Player p, String[] args) {
        // Permission Check
        if(!p.hasPermission("fl.tphere")) {
            p.sendMessage("§cKeine Berechtigung.");
            return false;
        }
        // Player Name specified
        if(args.length != 1) {
            p.sendMessage("§cBenutze bitte /tphere <Name>");
            return false;
        }
        // Check if Player with this name exists
        if(Bukkit.getPlayer(args[0]) == null) {
            p.sendMessage("§cSpieler nicht gefunden.");
            return false;
        }

        Player otherPlayer = Bukkit.getPlayer(args[0]);

        otherPlayer.teleport(p.getLocation());
        otherPlayer.sendMessage("§a" + p.getName()+ " §2hat dich zu sich teleportiert!");
        p.sendMessage("§2Du hast §a" + args[0] + "§2 zu dir teleportiert!");

        return true;
    }

    private boolean handleGod(Player p, String[] args) {
        // Which permission is needed depends on the argument count: none goes to the self branch
        // with "fl.god", one name goes to the other-player branch with "fl.god.other". Two or more
        // arguments pass both checks, match neither branch and return true with no effect.
        if (!p.hasPermission("fl.god") && args.length == 0) {
            p.sendMessage("§cDu hast keine Berechtigung, den God-Modus zu aktivieren.");
            return false;
        }
        if (!p.hasPermission("fl.god.other") && args.length == 1) {
            p.sendMessage("§cDu hast keine Berechtigung, den God-Modus anderer zu aktivieren.");
            return false;
        }
        // The status word is chosen before toggling. A player who is currently invulnerable gets
        // "deaktiviert" because the toggle makes them vulnerable.
        String status = "aktiviert";
        // Selbst
        if (args.length == 0) {
            if (p.isInvulnerable()) status = "deaktiviert";
            p.sendMessage("§2Du hast deinen God-Modus erfolgreich §a" + status + "§2!");
            p.setInvulnerable(!p.isInvulnerable());
        // Andere
        } else if (args.length == 1) {
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                p.sendMessage("§cDer Spieler ist nicht online.");
                return false;
            }
            if (target.isInvulnerable()) status = "deaktiviert";
            target.setInvulnerable(!target.isInvulnerable());
            p.sendMessage("§2God-Modus für §a" + args[0] + " " + status + "§2!");
            target.sendMessage("§2Dein God-Modus wurde von §a" + p.getName() + " " + status + "§2!");
        }
        return true;
    }

    /**
     * Opens the target's own PlayerInventory object, unlike handleFullInvsee, which builds a
     * separate inventory. Only exact online names match.
     */
    private boolean handleInvsee(Player p, String[] args) {
        // Check Argument and Permission
        if (!p.hasPermission("fl.invsee")) {
            p.sendMessage("§cDu hast keine Berechtigung, Invsee zu verwenden.");
            return false;
        }
        if(args.length != 1) {
            p.sendMessage("§cBenutze /invsee <Spieler>");
            return false;
        }
        // Check if Player with Name is Online
        Player target = Bukkit.getPlayerExact(args[0]);
        if(target == null) {
            p.sendMessage("§cDer Spieler ist nicht online!");
            return false;
        }
        // Open Inventory
        p.openInventory(target.getInventory());
        return true;
    }

    /**
     * Uses the same "fl.invsee" permission and exact-name lookup as handleInvsee, then shows the
     * target's storage, armor and off-hand together in one 54-slot chest view.
     */
    private boolean handleFullInvsee(Player p, String[] args) {
        // Check Argument and Permission
        if (!p.hasPermission("fl.invsee")) {
            p.sendMessage("§cDu hast keine Berechtigung, Invsee zu verwenden.");
            return false;
        }
        if (args.length != 1) {
            p.sendMessage("§cBenutze /invsee <Spieler>");
            return false;
        }
        // Check if Player with Name is Online
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            p.sendMessage("§cDer Spieler ist nicht online!");
            return false;
        }

        p.sendMessage("§4§lAchtung:§r§4 Dies dient nur zum Nachsehen!");

        // Custom Inventory showing a copy of the Targets Inventory
        Inventory invsee = Bukkit.createInventory(p, fullInvseeInventorySize, "Full-Invsee: " + target.getName());
        PlayerInventory targetInv = target.getInventory();

        // Main Inventory
        for (int i = hotbarSize; i < mainInventorySize; i++) {
            invsee.setItem(i, targetInv.getItem(i));
        }

        // Hotbar
        for (int i = 0; i < hotbarSize; i++) {
            invsee.setItem(i, targetInv.getItem(i));
        }

        // Armor Seperator
        ItemStack armorLabel = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        ItemMeta armorMeta = armorLabel.getItemMeta();
        armorMeta.setDisplayName("§eRüstung ==>");
        armorLabel.setItemMeta(armorMeta);
        invsee.setItem(armorSlotSeperator, armorLabel);

        // Armor Slot
        invsee.setItem(helmetSlot, targetInv.getHelmet());
        invsee.setItem(chestplateSlot, targetInv.getChestplate());
        invsee.setItem(leggingsSlot, targetInv.getLeggings());
        invsee.setItem(bootsSlot, targetInv.getBoots());

        // Offhand Seperator
        ItemStack offhandLabel = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        ItemMeta offhandMeta = offhandLabel.getItemMeta();
        offhandMeta.setDisplayName("§eOff-Hand ==>");
        offhandLabel.setItemMeta(offhandMeta);

        // Offhand Slot
        invsee.setItem(offhandSlotSeperator, offhandLabel);
        invsee.setItem(offhandSlot, targetInv.getItemInOffHand());

        // Open Inventory
        p.openInventory(invsee);
        return true;
    }

    private boolean handleEnderchest(Player p, String[] args) {

        // Every path here returns true, so Bukkit's usage text never appears, except with two or
        // more arguments. Those skip both permission checks and reach the final return false.
        if (args.length == 0 && !p.hasPermission("fl.enderchest.self")) {
            p.sendMessage("§cDu hast keine Berechtigung, deine Enderchest zu öffnen.");
            return true;
        }
        if (args.length == 1 && !p.hasPermission("fl.enderchest.other")) {
            p.sendMessage("§cDu hast keine Berechtigung, fremde Enderchests zu öffnen.");
            return true;
        }

        // Enderchest öffnen
        if (args.length == 0) {
            p.openInventory(p.getEnderChest());
            return true;
        }
        if (args.length == 1) {
            // Hole den Zielspieler
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                p.sendMessage("§cDer Spieler §e" + args[0] + " §cist nicht online.");
                return true;
            }
            // Öffne die Enderchest des Zielspielers
            p.openInventory(target.getEnderChest());
            p.sendMessage("§aDu hast die Enderchest von §e" + target.getName() + " §ageöffnet.");
            return true;
        }

        // Syntax Check
        return false;
    }

    // /gamemode <mode> - Ändert den Spielmodus des Spieler, der den Befehl ausführt
    // /gamemode <mode> <spieler> - Ändert den Spielmodus des angegebenen Spielers
    private boolean handleGamemode(Player p, String[] args) {

        // With no arguments only the help message is sent; execution continues past the one- and
        // two-argument branches to return true. Three or more arguments also return true silently.
        if(args.length == 0) {
            flapi.sendMessage(p,"gamemode");
        }

        // Gamemode Set Selbst
        if(args.length == 1) {
            if(!p.hasPermission("fl.gamemode.self")) {
                flapi.sendMessage(p,"gamemodeNoPermission");
                return true;
            }
            GameMode mode = parseGameMode(args[0]);
            if (mode == null) {
                flapi.sendMessage(p, "gamemodeOutOfNumber");
                return true;
            }
            // Creative needs an extra permission only when players change their own mode; the
            // two-argument branch has no such check.
            if (mode == GameMode.CREATIVE && !p.hasPermission("fl.gamemode.creative")) {
                flapi.sendMessage(p, "gamemodeNoPermissionForCreative");
                return true;
            }
            p.setGameMode(mode);
            String modeName = getGamemodeName(mode);
            flapi.sendMessage(p, modeName, "gamemodeChanged");
            // Stores the German mode name under "gamemode" in the player's config;
            // handlePlayerInfo later prints this stored text.
            configManager.setValue(p.getName(), "gamemode", modeName);
        }

        // Gamemode set Other
        if(args.length == 2) {
            if(!p.hasPermission("fl.gamemode.other")) {
                flapi.sendMessage(p,"gamemodeNoPermissionForOther");
                return true;
            }
            GameMode mode = parseGameMode(args[0]);
            if(mode == null) {
                flapi.sendMessage(p,"gamemodeOutOfNumber");
                return true;
            }
            // Bukkit.getPlayer does prefix matching, so for example "Ste" can select an online
            // "Steve". The change and the stored name apply to target.getName(), not to the typed
            // argument.
            Player target = Bukkit.getPlayer(args[1]);
            if(target == null || !target.isOnline()) {
                flapi.sendMessage(p, args[1], "playerNotOnline");
                return true;
            }
            target.setGameMode(mode);
            String modeName = getGamemodeName(mode);
            flapi.sendMessage(target, p, modeName, "gamemodeChangedBy");
            flapi.sendMessage(p, target, modeName, "gamemodeChangedFrom");
            configManager.setValue(target.getName(), "gamemode", modeName);
        }
        return true;
    }

    /**
     * Accepts only the strings "0" to "3"; a name such as "creative" gives null, which the callers
     * report as "gamemodeOutOfNumber".
     */
    private GameMode parseGameMode(String mode) {
        return switch (mode) {
            case "0" -> GameMode.SURVIVAL;
            case "1" -> GameMode.CREATIVE;
            case "2" -> GameMode.ADVENTURE;
            case "3" -> GameMode.SPECTATOR;
            default -> null;
        };
    }

    /**
     * Maps each of the four GameMode constants, the same four parseGameMode can return, to the
     * German name that is stored and shown.
     */
    private String getGamemodeName(GameMode mode) {
        return switch (mode) {
            case SURVIVAL -> "Überlebensmodus";
            case CREATIVE -> "Kreativ";
            case ADVENTURE -> "Abenteuermodus";
            case SPECTATOR -> "Zuschauermodus";
        };
    }

    // /heal - Heilt Spieler die den Befehl ausführen
    // /heal <spieler> - Heilt anderen spieler
    private boolean handleHeal(Player p, String[] args) {
        // Only self-healing works: one argument sends a not-implemented message and anything else
        // sends the usage. Every path returns true.
        if (args.length == 0) {
            if (!p.hasPermission("fl.heal.self")) {
                flapi.sendMessage(p, "healNoPermissionSelf");
                return true;
            }
            // Only health is set; hunger and effects are left unchanged.
            p.setHealth(maximumHealthValue);
            flapi.sendMessage(p, "healSuccess");
            return true;

        } else if (args.length == 1) {
            flapi.sendMessage(p, "healOtherNotImplemented");
            return true;
        }

        flapi.sendMessage(p, "healUsage");
        return true;
    }


    // /mine Transportiert den Spieler Physisch von der Stadt zur Mine und subtrahiert die Kosten
    // /mine setspawn - Setzt den Spawn der Mine
    // /mine reset - Setzt die Mine zurück
    private boolean handleMine(Player p, String[] args) {
        // Working copy of the price so the discount never changes the field: 100 becomes 50.0 for
        // graduates.
        double kostenZurMine = grundkostenZurMine;

        if (args.length == 0) {
            // Is player near the mine entrance?
            Region reg = RegionManager.getInstance().getRegion("zugangmine");
            // Admins may travel from anywhere but still pay the ticket. Without the region nobody
            // else may.
            if ((reg == null || !reg.contains(p.getLocation())) && !p.hasPermission("fl.mine.admin")) {
                p.sendMessage("§cDu kannst hier nicht zur Mine. Besuche Gate 10 am Flughafen, um zur Mine zu kommen!");
                return false;
            }
            if (configManager.getValue(p.getName(), "studiumAbgeschlossen_luftundraumfahrt", true)) {
                kostenZurMine /= 2; // 50 % Rabatt
            }
            // Does player have enough money?
            if (!(UserDataManager.getBalance(p.getUniqueId()) >= kostenZurMine)) {
                p.sendMessage("§cDu hast nicht genügend Geld für ein Ticket zur Mine." +
                "Ein Ticket kostet dich §l" + kostenZurMine + CURRENCY);
                return false;
            }
            // While a reset creates the next mine, the stored spawn still lies in the removed world:
            // no ticket is sold then.
            Location mineSpawn = configFileConfig.getLocation("minespawn");
            // This check comes before any money is taken, so a refused ticket costs nothing.
            if (!mineSpawn.isWorldLoaded()) {
                p.sendMessage("§2Die Mine wird grade neu erstellt!");
                return true;
            }
            // The transaction is logged before the balance is reduced, and the teleport comes
            // last.
            UserDataManager.logTransactionAsSend(p.getUniqueId(), kostenZurMine, "Ticket zur Mine", "FL Airport & Travel AG");
            UserDataManager.removeBalance(p.getUniqueId(), kostenZurMine); // Deduct Money
            p.teleport(mineSpawn);// Teleport to mine

            // Players without the "hasJob" flag get a framed multi-line notice; players with one
            // get the single "mineJoined" message.
            if(!configManager.getValue(p.getName(), "hasJob", true)) {
                flapi.sendPrefixMessage(p, "FutureLeague");
                p.sendMessage(configFileMessages.getValue("mineJoined"));
                p.sendMessage(configFileMessages.getValue("emptyRow"));
                p.sendMessage(configFileMessages.getValue("mineWithoutJobActive"));
                flapi.sendSuffixMessage(p);
            } else flapi.sendMessage(p, "mineJoined");

            return true;
        }

        // Saves the caller's current position as "minespawn" and writes the config, overriding any
        // spawn computed by the last reset.
        if (args.length == 1 && args[0].equalsIgnoreCase("setspawn")) {
            if (!p.hasPermission("fl.mine.admin")) {
                flapi.sendMessage(p, "mineSetSpawnNoPermission");
                return true;
            }
            Location newLoc = p.getLocation();
            configFileConfig.setLocation("minespawn", newLoc);
            configFileConfig.save();
            flapi.sendMessage(p, "mineSetSpawnSuccess");
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reset")) {
            if (!p.hasPermission("fl.mine.admin")) {
                flapi.sendMessage(p, "mineSetSpawnNoPermission");
                return true;
            }

            // Example: counter 3 deletes "mine-3", and 40 ticks later the task creates "mine-4"
            // and stores counter 4.
            int counter = configFileConfig.getIntValue("counter");

            World mine = Bukkit.getWorld("mine-" + counter);
            // Placed-block records are cleared even when the mine world is missing. In that case
            // no new world is scheduled and the counter stays the same.
            PlacedBlockDatabase.clearAllBlocks();

            if (mine != null) {
                // Players are sent to the city spawn before the world is deleted, so nobody is
                // inside it at that point.
                for (Player player : mine.getPlayers()) {
                    player.teleport(flapi.getCitySpawnLocation());
                    player.sendMessage("§2Die Mine wird grade neu erstellt!");
                }
                WorldUtils.getInstance().deleteWorld("mine-" + counter);

                // Create the next mine world after the old one was removed
                BukkitRunnable nextMineTask = new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The counter is read again inside the task instead of reusing the outer
                        // value, so the config value at run time decides the next world's name.
                        int counter = configFileConfig.getIntValue("counter");
                        ++counter;
                        WorldUtils.getInstance().createWorld("mine-" + counter, "NORMAL");
                        configFileConfig.setInt("counter", counter);
                        Location spawn = flapi.getWorldSpawn("mine-" + counter);
                        // The raw world spawn is replaced by the result of getHighestSafeLocation
                        // before it is stored as the mine spawn.
                        Location safeSpawn = flapi.getHighestSafeLocation(spawn);
                        configFileConfig.setLocation("minespawn", safeSpawn);
                        configFileConfig.save();
                        System.out.println("Neue Welt erstellt und Spawn gespeichert.");
                    }
                };
                nextMineTask.runTaskLater(FutureLeagueWirtschaft.getInstance(), twoSecondsDelay);
            }
            // Sent right away, before the delayed task has created the new world.
            p.sendMessage("Die Mine wurde resettet.");
            return true;
        }
        flapi.sendMessage(p, "mineUsage");
        return true;
    }

    // /playerinfo - Zeigt Informationen über den Spieler, der auf den Command trifft
    // /playerinfo <Name> - Zeigt Informationen über einen spezifischen Spieler
    private boolean handlePlayerInfo(Player p, String[] args) {

        // Callers without "fl.playerinfo" always see a short card about themselves, whatever
        // arguments they give. Callers with it must name exactly one player, including themselves.
        if(!p.hasPermission("fl.playerinfo")) {
            String firstJoin = configManager.getValue(p.getName(), "firstJoin");
            String currentJob = configManager.getValue(p.getName(), "currentJob");
            String isOnMission = configManager.getValue(p.getName(), "onMission", true) ? "JA" : "NEIN";
            flapi.sendPrefixMessage(p ,configFileMessages.getValue("title"));
            p.sendMessage(" " + configFileMessages.getValue("playerinfosFrom") + p.getName());
            p.sendMessage(" " + configFileMessages.getValue("currentJob") + currentJob);
            p.sendMessage(" " + configFileMessages.getValue("onMission") + isOnMission);
            p.sendMessage(" " + configFileMessages.getValue("firstJoinDate") + ": §a" + firstJoin);
            flapi.sendSuffixMessage(p);
            return true;
        }

        if (args.length != 1) {
            flapi.sendMessage(p, "playerinfo");
            return true;
        }

        String targetName = args[0];
        // Only names known to the config store are accepted; Bukkit is not asked whether the name
        // has ever played.
        if (!configManager.checkForPlayerInConfig(targetName)) {
            flapi.sendMessage(p, targetName,"playerNotFound");
            return true;
        }

        // May be null when the target is offline; it is used only to replace the stored
        // "lastOnline" text with "Online".
        Player player = Bukkit.getPlayer(targetName);

        // Balance
        double money = UserDataManager.getBalance(Bukkit.getOfflinePlayer(args[0]).getUniqueId());

        // Job and Mission Information
        String currentJob = configManager.getValue(targetName, "currentJob");
        String isOnMission = configManager.getValue(targetName, "onMission", true) ? "JA" : "NEIN";

        // Gamemode, Last/First Join and Last Location
        String gamemode = configManager.getValue(targetName, "gamemode");
        String firstJoin = configManager.getValue(targetName, "firstJoin");
        String lastOnline = configManager.getValue(targetName, "lastOnline");
        if(player != null && player.isOnline()) lastOnline = "Online";

        // Fallback for a missing stored location: 0, 0, 0 in world "dummy", whose world is null
        // when no such world is loaded. The coordinates then print as "0.0".
        Location defaultLoc = new Location(Bukkit.getWorld("dummy"), 0, 0, 0);
        Location lastLocation = configManager.getValue(targetName, "lastLocation", defaultLoc);
        if (lastLocation == null) lastLocation = defaultLoc;
        String lastX = String.valueOf(lastLocation.getX());
        String lastY = String.valueOf(lastLocation.getY());
        String lastZ = String.valueOf(lastLocation.getZ());
        // A world that is not loaded (the fallback's "dummy", or a removed mine world) is shown as "dummy".
        String lastWorld = lastLocation.getWorld() != null ? lastLocation.getWorld().getName() : "dummy";

        // Head
        flapi.sendPrefixMessage(p, configFileMessages.getValue("title"));

        // Offline Data
        p.sendMessage(" " + configFileMessages.getValue("playerinfosFrom") + targetName);
        p.sendMessage(" " + configFileMessages.getValue("currentJob") + currentJob);

        p.sendMessage(" " + configFileMessages.getValue("onMission") + isOnMission);

        p.sendMessage(" " + configFileMessages.getValue("word_Gamemode") + ": §a" + gamemode);

        p.sendMessage(" " + configFileMessages.getValue("firstJoinDate") + ": §a" + firstJoin);

        p.sendMessage(" " + configFileMessages.getValue("lastOnlineDate") + ": §a" + lastOnline);

        p.sendMessage(" " + configFileMessages.getValue("disconnectedOnWorld") + ": §a" + lastWorld);
        p.sendMessage(" §2-X: §a" + lastX);
        p.sendMessage(" §2-Y: §a" + lastY);
        p.sendMessage(" §2-Z: §a" + lastZ);

        p.sendMessage(" §2Kontostand: §a" + money);

        // Both the balance and this UUID come from getOfflinePlayer by name, so they refer to the
        // same account as the config entry only if the name maps to it.
        p.sendMessage(" §2UUID: §a" + Bukkit.getOfflinePlayer(targetName).getUniqueId().toString());

        // Tail
        flapi.sendSuffixMessage(p);

        return true;
    }

}
