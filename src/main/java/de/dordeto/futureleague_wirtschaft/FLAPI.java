/*
 * Shared helper layer for an economy and job plugin on a Bukkit server, built from the plugin's
 * config and message managers. It frames chat output, creates named reward and menu items, reads
 * and advances per-job level and EXP values, applies potion effects, finds spawn spots, and edits
 * or decorates cuboid areas. raiseEXP is the main path: it stores the new EXP, shows a progress
 * bar, and on a level rise pays money, applies effects and stores the new level. The only
 * in-memory state is a map of recently placed blocks with their timestamps, which savePlacement
 * fills and wasPlacedBefore reads and prunes.
 */
package de.dordeto.futureleague_wirtschaft;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileMessages;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.Events.JoinEvents;
import de.dordeto.futureleague_wirtschaft.Studium.StudiumCommands;
import de.dordeto.futureleague_wirtschaft.Userdata.Utils.UserDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FLAPI {
    /**
     * Bukkit.getWorld("city") is looked up once, when this object is created. If that world is not
     * loaded yet, the location holds a null world.
     */
    private final Location spawnLocation = new Location(Bukkit.getWorld("city"), 409,113,-858);
    /**
     * Added to the whole-block x and z so a location points at the middle of the block rather than
     * its corner.
     */
    private final double blockCenter = 0.5;
    private final int baseReward = 200;
    private final int rewardPerLevel = 50;
    /**
     * Turns a ratio into a percentage: 0.5 becomes 50.
     */
    private final double percentFactor = 100;
    private final int decimalBase = 10;
    private final int nextStep = 10;
    /**
     * Caps how many times getHighestSafeLocation moves on to a new candidate spot, which bounds
     * its recursion depth.
     */
    private final int maxSearchSteps = 100;
    private final int secondsPerMinute = 60;
    private final int ticksPerSecond = 20;
    private final int luckLevel = 2;
    private final int standardLevel = 1;
    private final int randomMin = 1;
    private final int randomMax = 100;
    private final int baseChance = 10;
    private final int maxChance = 50;
    private final float soundVolume = 10.0f;
    private final float soundPitch = 1.0f;
    private final Sound lootSound = Sound.BLOCK_BUBBLE_COLUMN_BUBBLE_POP;
    /**
     * Used as the fallback for both a missing level and missing EXP, so an unknown job reads as
     * level 0 with 0 EXP.
     */
    private static final int DEFAULT_JOB_LEVEL = 0;
    private final int particleCount = 10;
    private FutureLeagueWirtschaft plugin;
    private final ConfigManager configManager;
    private final ConfigFileExp configFileExp;
    private final ConfigFileMessages configFileMessages;
    private final ConfigFileConfig configFileConfig;
    private final StudiumCommands studiumCommands;
    private final JoinEvents joinEvents;
    private String pattern = "dd-MM-yyyy";
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
    /**
     * The date is formatted once, when this object is built, so every reward item created by this
     * instance carries that same day until the plugin recreates it.
     */
    private String date = simpleDateFormat.format(new Date());
    /**
     * Level at which raiseEXP unlocks the one-off reward that is claimed through the reward
     * command.
     */
    private final int specialRewardLevel = 12;
    private final String currency = " Euro";
    /**
     * Keys are world:x:y:z:MATERIAL strings built by buildKey, and values are placement times in
     * epoch milliseconds.
     */
    private final Map<String, Long> placedBlocks = new HashMap<>();

    /**
     * Stores whatever the plugin returns from its getters at this moment. A manager the plugin
     * creates or replaces later is not picked up, because these fields are final.
     */
    public FLAPI(FutureLeagueWirtschaft wirtschaftsPlugin) {
        plugin = wirtschaftsPlugin;
        configManager = wirtschaftsPlugin.getConfigManager();
        configFileExp = wirtschaftsPlugin.getConfigFileExp();
        configFileMessages = wirtschaftsPlugin.getConfigFileMessages();
        configFileConfig = wirtschaftsPlugin.getConfigFileConfig();
        studiumCommands = wirtschaftsPlugin.getStudiumCommands();
        joinEvents = wirtschaftsPlugin.getJoinEvents();
    }

    /**
     * Puts the message between the configured title header and the footer line. The leading space
     * indents it like the framed lines in raiseEXP.
     */
    private void message(Player p, String message) {
        sendPrefixMessage(p, configFileMessages.getValue("title"));
        p.sendMessage(" " + message);
        sendSuffixMessage(p);
    }

    /**
     * Looks up the whole text by its message key in the messages config and sends it framed.
     */
    public void sendMessage(Player p, String messageID) {
        message(p, configFileMessages.getValue(messageID));
    }

    /**
     * Scales, rounds, then scales back. For example, rint(12.3456, 2) uses a factor of 100, so
     * 1234.56 rounds to 1235 and the result is 12.35. Math.rint rounds exact halves to the even
     * neighbour.
     */
    public double rint(double value, int decimalPoints) {
        double factor = Math.pow(decimalBase, decimalPoints);
        return Math.rint(value * factor) / factor;
    }

    /**
     * The cast drops the fraction toward zero after the comparison, so getMax(2.7, 1.0) returns 2
     * and getMin(-1.5, 3) returns -1.
     */
    public int getMax(double first, double second) {
        return (int) Math.max(first, second);
    }

    public int getMin(double first, double second) {
        return (int) Math.min(first, second);
    }

    /**
     * Builds the text from two config entries placed around the supplied info. With messageID
     * "pay", it sends pay_1 + info + pay_2.
     */
    public void sendMessage(Player p, String infoString, String messageID) {
        String message = configFileMessages.getValue(messageID + "_1") + " " + infoString + " " + configFileMessages.getValue(messageID + "_2");
        message(p, message);
    }

    /**
     * Builds the text from three config entries: key_1, the sender's name, key_2, the info, then
     * key_3. The result goes to the receiver only.
     */
    public void sendMessage(Player receiverPlayer, Player senderPlayer, String infoString, String messageID) {
        String message = configFileMessages.getValue(messageID + "_1") + " " + senderPlayer.getName() + " " + configFileMessages.getValue(messageID + "_2") + " " + infoString + " " + configFileMessages.getValue(messageID + "_3");
        message(receiverPlayer, message);
    }

    /**
     * Matches the job name without regard to case and returns a one-item stack named after the
     * player, with a two-line lore. The second lore line is stamped with the date field.
     */
    public ItemStack getRewardItem(String jobName, Player p) {
        // Stays AIR when no job name matches, so callers get an empty item rather than null.
        ItemStack item = new ItemStack(Material.AIR);
        if (jobName.equalsIgnoreCase("Förster")) {
            item = new ItemStack(Material.GOLDEN_AXE);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldene Holzfäller-Axt");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eGeschmiedet aus hochwertigsten Materialen");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Landwirt")) {
            item = new ItemStack(Material.GOLDEN_APPLE);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldener Apfel");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eEin Apfel kombiniert mit dem besten Gold");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Angler")) {
            item = new ItemStack(Material.TROPICAL_FISH);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldener Fang");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eEin hochwertiger Fisch!");
            loresList.add("§eGefangen am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Minenarbeiter")) {
            item = new ItemStack(Material.GOLDEN_PICKAXE);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldene Spitzhacke");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eEin Werkzeug aus purem Gold");
            loresList.add("§eGeschmiedet am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Feuerwehr")) {
            item = new ItemStack(Material.AXOLOTL_BUCKET);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Lebensretter");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eNanu, wer hat sich denn da versteckt?");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Putzdienst")) {
            item = new ItemStack(Material.BRUSH);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Putzbesen");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eHier ist nichts mehr schmutzig!");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Kämpfer")) {
            item = new ItemStack(Material.GOLDEN_SWORD);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldene Meisterklinge");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eAn mir kommt keiner vorbei!");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Florist")) {
            item = new ItemStack(Material.FLOWER_POT);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldener Blumentopf");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eBlumen blühen in vielen bunten Farben!");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Rettungsdienst")) {
            item = new ItemStack(Material.SPLASH_POTION);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Meistertrank");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eEs gibt keine Wunde, welche nicht verheilen kann!");
            loresList.add("§eErhalten am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }
        else if (jobName.equalsIgnoreCase("Gastronom")) {
            item = new ItemStack(Material.PUMPKIN_PIE);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName("§a" + p.getName() + "`s §6Goldener Gaumen");
            List<String> loresList = new ArrayList<>();
            loresList.add("§eEs gibt Kuchen!");
            loresList.add("§eGebacken am: §6" + date);
            meta.setLore(loresList);
            item.setItemMeta(meta);
        }

        return item;
    }

    /**
     * Reads the level of the player's currentJob entry. With no currentJob stored, string
     * concatenation produces the key job_null_Level, so the default is returned.
     */
    public Integer getJobLevel(Player p) {
        String currentJob = configManager.getValue(p.getName(), "currentJob");
        String action = "job_" + currentJob + "_Level";
        // Falls back to DEFAULT_JOB_LEVEL (0) when the key is absent.
        return configManager.getValue(p.getName(), action, DEFAULT_JOB_LEVEL);
    }

    /**
     * Same lookup as getJobLevel, but for the _EXP key of the current job, again with 0 as the
     * fallback.
     */
    public Integer getJobEXP(Player p) {
        String currentJob = configManager.getValue(p.getName(), "currentJob");
        String action = "job_" + currentJob + "_EXP";
        return configManager.getValue(p.getName(), action, DEFAULT_JOB_LEVEL);
    }

    /**
     * Fills every whole-block position between the two corners, on all three axes, with the given
     * material.
     */
    public void placeBlocksInArea(Location loc1, Location loc2, Material mat) {
        String worldName = loc1.getWorld().getName();
        World world = loc1.getWorld();
        int xMax, xMin, yMax, yMin, zMax, zMin;

        // Worlds are compared by reference. With different worlds, a console message is written
        // and nothing is placed.
        if (loc1.getWorld() != loc2.getWorld()) {
            Bukkit.getConsoleSender().sendMessage("[FutureLeague_Wirtschaft] -$4DEBUG: $cFunktion placeBlocksInArea in JobCommands fehlgeschlagen - Verschiedene Welten angegeben!");
            return;
        }else {
            // Corners are cut to whole blocks with an (int) cast, which moves toward zero. A
            // coordinate of -0.5 therefore becomes block 0, not -1.
            if (loc1.getX() > loc2.getX()) {
                xMax = (int) loc1.getX();
                xMin = (int) loc2.getX();
            }else {
                xMax = (int) loc2.getX();
                xMin = (int) loc1.getX();
            }
            if (loc1.getY() > loc2.getY()) {
                yMax = (int) loc1.getY();
                yMin = (int) loc2.getY();
            }else {
                yMax = (int) loc2.getY();
                yMin = (int) loc1.getY();
            }
            if (loc1.getZ() > loc2.getZ()) {
                zMax = (int) loc1.getZ();
                zMin = (int) loc2.getZ();
            }else {
                zMax = (int) loc2.getZ();
                zMin = (int) loc1.getZ();
            }

            // A flat axis is widened one block downward. Corners (0,64,0) and (2,64,1) cover x
            // 0..2, y 63..64 and z 0..1, which is 12 blocks.
            if (xMin == xMax)
                xMin--;
            if (yMin == yMax)
                yMin--;
            if (zMin == zMax)
                zMin--;

            // All bounds are inclusive. The loops run from the high corner down to the low one,
            // with y innermost.
            for (int x = xMax; x >= xMin; x--) {
                for (int z = zMax; z >= zMin; z--) {
                    for (int y = yMax; y >= yMin; y--) {
                        // Writes one console line for each block changed, so large areas produce a
                        // line for every block.
                        Bukkit.getConsoleSender().sendMessage("X: " + x + " | Y: " + y + " | Z: " + z);
                        Location particleLocation = new Location(Bukkit.getWorld(worldName), x, y, z);
                        Block block = world.getBlockAt(particleLocation);
                        block.setType(mat);
                    }
                }
            }
        }
    }

    /**
     * Uses the same bounds, the same world check and the same widening of flat axes as
     * placeBlocksInArea, but spawns particles instead of changing blocks.
     */
    public void spawnParticleInArea(Location loc1, Location loc2) {
        String worldName = loc1.getWorld().getName();
        World world = loc1.getWorld();
        int xMax, xMin, yMax, yMin, zMax, zMin;

        if (loc1.getWorld() != loc2.getWorld()) {
            Bukkit.getConsoleSender().sendMessage("[FutureLeague_Wirtschaft] -$4DEBUG: $cFunktion placeBlocksInArea in FLAPI fehlgeschlagen - Verschiedene Welten angegeben!");
            return;
        }else {
            if (loc1.getX() > loc2.getX()) {
                xMax = (int) loc1.getX();
                xMin = (int) loc2.getX();
            }else {
                xMax = (int) loc2.getX();
                xMin = (int) loc1.getX();
            }
            if (loc1.getY() > loc2.getY()) {
                yMax = (int) loc1.getY();
                yMin = (int) loc2.getY();
            }else {
                yMax = (int) loc2.getY();
                yMin = (int) loc1.getY();
            }
            if (loc1.getZ() > loc2.getZ()) {
                zMax = (int) loc1.getZ();
                zMin = (int) loc2.getZ();
            }else {
                zMax = (int) loc2.getZ();
                zMin = (int) loc1.getZ();
            }

            if (xMin == xMax)
                xMin--;
            if (yMin == yMax)
                yMin--;
            if (zMin == zMax)
                zMin--;

            for (int x = xMax; x >= xMin; x--) {
                for (int z = zMax; z >= zMin; z--) {
                    for (int y = yMax; y >= yMin; y--) {
                        Location particleLocation = new Location(Bukkit.getWorld(worldName), x, y, z);
                        // Particles appear at whole-number corner coordinates, not at block
                        // centres, with particleCount (10) particles at each point.
                        world.spawnParticle(Particle.EXPLOSION, particleLocation, particleCount);
                    }
                }
            }
        }
    }

    /**
     * The roll is a whole number from 1 to 100, and the chance is 10 plus the job level, capped at
     * 50. Because the test is strictly less than, the real odds are one below the chance: level 5
     * gives chance 15, so rolls 1 to 14 win (14%), and the cap gives 49%. The sound plays only on
     * a win. At level 0 no job has extra loot yet, so the roll never wins.
     */
    public boolean playerGetsMoreLoot(Player p, String jobName) {
        int chance = baseChance;
        int rand = (int) (Math.random() * randomMax) + randomMin;
        int lvl = configManager.getValue(p.getName(), "job_" + jobName + "_Level", DEFAULT_JOB_LEVEL);
        chance += lvl;
        if (chance > maxChance) chance = maxChance;
        if (lvl > DEFAULT_JOB_LEVEL && rand < chance) {
            p.playSound(p.getLocation(), lootSound, soundVolume, soundPitch);
            return true;
        }else {
            return false;
        }
    }


    /**
     * The effect name has to match one of the listed upper-case names exactly. Duration is in
     * server ticks, and the amplifier is zero-based, so 0 is level I.
     */
    public void grantEffectToPlayer(Player p, String effect, int duration, int amplifier) {
        switch (effect) {
            case "ABSORPTION" -> p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, duration, amplifier));
            case "BAD_OMEN" -> p.addPotionEffect(new PotionEffect(PotionEffectType.BAD_OMEN, duration, amplifier));
            case "BLINDNESS" -> p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, duration, amplifier));
            case "CONDUIT_POWER" -> p.addPotionEffect(new PotionEffect(PotionEffectType.CONDUIT_POWER, duration, amplifier));
            case "DARKNESS" -> p.addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, duration, amplifier));
            case "DOLPHINS_GRACE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, duration, amplifier));
            case "FIRE_RESISTANCE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, duration, amplifier));
            case "GLOWING" -> p.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, duration, amplifier));
            case "HASTE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, duration, amplifier));
            case "HEALTH_BOOST" -> p.addPotionEffect(new PotionEffect(PotionEffectType.HEALTH_BOOST, duration, amplifier));
            case "HERO_OF_THE_VILLAGE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.HERO_OF_THE_VILLAGE, duration, amplifier));
            case "HUNGER" -> p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, duration, amplifier));
            case "INSTANT_DAMAGE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.INSTANT_DAMAGE, duration, amplifier));
            case "INSTANT_HEALTH" -> p.addPotionEffect(new PotionEffect(PotionEffectType.INSTANT_HEALTH, duration, amplifier));
            case "INVISIBILITY" -> p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, duration, amplifier));
            case "JUMP_BOOST" -> p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, duration, amplifier));
            case "LEVITATION" -> p.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, duration, amplifier));
            case "LUCK" -> p.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, duration, amplifier));
            case "MINING_FATIGUE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.MINING_FATIGUE, duration, amplifier));
            case "NAUSEA" -> p.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, duration, amplifier));
            case "NIGHT_VISION" -> p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, duration, amplifier));
            case "POISON" -> p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, duration, amplifier));
            case "REGENERATION" -> p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, duration, amplifier));
            case "RESISTANCE" -> p.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, duration, amplifier));
            case "SATURATION" -> p.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, duration, amplifier));
            case "SLOW_FALLING" -> p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, duration, amplifier));
            case "SLOWNESS" -> p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, duration, amplifier));
            case "SPEED" -> p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, duration, amplifier));
            case "STRENGTH" -> p.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, duration, amplifier));
            case "UNLUCK" -> p.addPotionEffect(new PotionEffect(PotionEffectType.UNLUCK, duration, amplifier));
            case "WATER_BREATHING" -> p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, duration, amplifier));
            case "WEAKNESS" -> p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, duration, amplifier));
            case "WITHER" -> p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, duration, amplifier));
            case "INFESTED" -> p.addPotionEffect(new PotionEffect(PotionEffectType.INFESTED, duration, amplifier));
            case "OOZING" -> p.addPotionEffect(new PotionEffect(PotionEffectType.OOZING, duration, amplifier));
            case "RAID_OMEN" -> p.addPotionEffect(new PotionEffect(PotionEffectType.RAID_OMEN, duration, amplifier));
            case "TRIAL_OMEN" -> p.addPotionEffect(new PotionEffect(PotionEffectType.TRIAL_OMEN, duration, amplifier));
            case "WEAVING" -> p.addPotionEffect(new PotionEffect(PotionEffectType.WEAVING, duration, amplifier));
            case "WIND_CHARGED" -> p.addPotionEffect(new PotionEffect(PotionEffectType.WIND_CHARGED, duration, amplifier));
            // An unknown name grants nothing and only writes a console line.
            default -> Bukkit.getConsoleSender().sendMessage("[FutureLeague_Wirtschaft] §cUnbekannter PotionEffect: " + effect);
        }
    }

    /**
     * Applies job-specific potion effects after a level rise.
     */
    private void grantLevelUpBonus(Player p, String jobName) {
        // 1200 ticks is one minute at 20 ticks per second, so the config value counts minutes. A
        // value of 5 gives 6000 ticks.
        int standardDuration = 1200 * configFileConfig.getIntValue("standardEffectDuration");
        String pvpWorld = configFileConfig.getStringValue("pvpWorld");
        // No effects are given in the configured PvP world. The world is compared by reference
        // with what Bukkit returns for that name.
        if (p.getWorld() == Bukkit.getWorld(pvpWorld)) return;

        switch (jobName) {
            case "Angler":
                // luckLevel 2 is amplifier 2, which shows in game as Luck III. The other effects
                // use amplifier 1, which is level II.
                grantEffectToPlayer(p, "LUCK", standardDuration, luckLevel);
                grantEffectToPlayer(p, "WATER_BREATHING", standardDuration, standardLevel);
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
            case "Förster":
                grantEffectToPlayer(p, "LUCK", standardDuration, luckLevel);
                grantEffectToPlayer(p, "HASTE", standardDuration, standardLevel);
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
            case "Minenarbeiter":
                grantEffectToPlayer(p, "LUCK", standardDuration, luckLevel);
                grantEffectToPlayer(p, "HASTE", standardDuration, standardLevel);
                grantEffectToPlayer(p, "RESISTANCE", standardDuration, standardLevel);
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
            case "Kämpfer":
                grantEffectToPlayer(p, "RESISTANCE", standardDuration, standardLevel);
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
            case "Landwirt":
                grantEffectToPlayer(p, "LUCK", standardDuration, luckLevel);
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
            // A job with no case of its own gets only the speed effect.
            default:
                grantEffectToPlayer(p, "SPEED", standardDuration, standardLevel);
                break;
        }
    }

    /**
     * Adds EXP to the named job, shows progress, and handles a level rise, which pays a reward,
     * applies effects and stores the new level. EXP is kept as a running total and is not reset
     * when the level goes up.
     */
    public void raiseEXP(Player p, int additionalExp, String jobName) {
        String action = "job_" + jobName + "_";
        int oldLvl = configManager.getValue(p.getName(), action + "Level", DEFAULT_JOB_LEVEL);
        int oldExp = configManager.getValue(p.getName(), action + "EXP", DEFAULT_JOB_LEVEL);
        int newExp = oldExp + additionalExp;
        // The new level is worked out from scratch as the number of level steps the total EXP has
        // reached.
        int newLvl = 0;
        // The EXP is saved before any level check, so it is stored even when the gain is zero or
        // negative.
        configManager.setValue(p.getName(), action + "EXP", newExp);

            // These reads go through the player's currentJob, not jobName, so the bar shows the
            // current job's stored level and EXP. That level is also the one from before any rise
            // this call stores later.
            int aktuellesLevel = getJobLevel(p);
            int aktuellesEXP = getJobEXP(p);
            // Each entry is the total EXP needed for one level. The index is the player's level.
            List<Integer> levels = configFileExp.getLevelSteps();

            // The step list is indexed by the current level; at the highest level its last step
            // is used. At level 0 with 50 EXP and a first step of 100, the bar shows 50.0%.
            int nextEXP = levels.get(Math.min(aktuellesLevel, levels.size() - 1));
            double percentage = ((double) aktuellesEXP / nextEXP) * percentFactor;
            percentage = rint(percentage, 2);

            // The percentage puts the job's running EXP total over the step for the current level.
            // With a total of 300 and a step of 500, the bar shows 60.0%.
            String message = "§9" + jobName + " §l>>§r§2 " + percentage + "% §azum nächsten Level | Aktueles Level: " + aktuellesLevel
                    + " | Nächstes Level: " + (aktuellesLevel + 1);
            p.sendActionBar(Component.text(message));

        // Only a positive gain can raise the level. Negative amounts change the EXP and the bar
        // but never lower the stored level.
        if (additionalExp > 0){
            List<Integer> levelSteps = configFileExp.getLevelSteps();
            for (Integer levelStep : levelSteps) {
                // Counts every step reached. With steps [100, 250, 500] and newExp 300, newLvl
                // becomes 2.
                if (newExp >= levelStep) {
                    newLvl++;
                }
            }
            // The level is stored only when it rises, so staying at the same level leaves the
            // stored value as it is.
            if (oldLvl < newLvl) {
                // The reward grows with the reached level: 200 + 2 × 50 = 300 for level 2. A jump
                // of several levels pays only for the final level.
                double amountAdded = baseReward + newLvl * rewardPerLevel;
                double amount = UserDataManager.getBalance(p.getUniqueId()) + amountAdded;
                String reason = "Level-UP Belohnung: " + jobName;

                // The console command runs only when the stored flag reads false. The flag is set
                // to true first, so later level rises do not run it again.
                if (!configManager.getValue(p.getName(), "dekofigur", true)) {
                    configManager.setValue(p.getName(), "dekofigur", true);

                    String cmd = "deko_figur_first_join " + p.getName() + " " + p.getName();
                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), cmd);
                }
                sendPrefixMessage(p, "Job-System");
                p.sendMessage(" §2<>§a Du bist bei deinem aktuellen Job ein Level aufgestiegen!");
                p.sendMessage(" §2<>§a Du bist nun im Level §e" + newLvl);
                p.sendMessage(" §2<>§a Dir wurde eine Belohnung in Höhe von §e" + amountAdded + " Euro§a Überwiesen.");
                sendSuffixMessage(p);
                // The balance is read, increased and written back in separate steps. The
                // transaction is then logged with no counterparty.
                UserDataManager.setBalance(p.getUniqueId(), amount);
                UserDataManager.logTransaction(p.getUniqueId(), null, amountAdded, reason);
                grantLevelUpBonus(p, jobName);
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, soundVolume, soundPitch);

                // Flagged when this call reaches or passes level 12, also from 11 straight to 13.
                if (oldLvl < specialRewardLevel && newLvl >= specialRewardLevel) {
                    sendPrefixMessage(p, "Job-System");
                    p.sendMessage(" §cDu hast mit Erreichen des 12ten Levels eine einzigartige Belohnung freigeschaltet! Hol dir deine Belohnung mit /jobs belohnung ab.");
                    p.sendMessage(" §cBitte achte darauf, mindestens einen freien Slot im Inventar zu haben.");
                    sendSuffixMessage(p);

                    configManager.setRewards(p, jobName, true);
                }

                // The new level is stored last, after the payout, the effects and the special
                // reward flag.
                configManager.setValue(p.getName(), "job_" + jobName + "_Level", newLvl);
            }
        }
    }

    /**
     * Prints the header bar with the title, then a blank line. sendSuffixMessage closes the frame.
     */
    public void sendPrefixMessage(Player p, String title) {
        p.sendMessage(" §2<>§a----------§2<§6" + title + "§2>§a----------§2<>");
        p.sendMessage(" ");
    }
    public void sendSuffixMessage(Player p) {
        p.sendMessage(" §2<>§a-------------------------------§2<>");
    }

    /**
     * Changes the given stack's meta and returns that same stack, not a copy. Lore lines keep the
     * order of the arguments, and calling it with no lore lines sets an empty lore.
     */
    public ItemStack getItemForJobInventory(ItemStack item, String name, String... lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);

        List<String> lores = new ArrayList<>();
        for (String s : lore) {
            lores.add(s);
        }
        meta.setLore(lores);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Checks every player name in the config and sends the raw message to each one whose
     * moderatorModus lookup returns true. Such players who are not online are logged rather than
     * messaged.
     */
    public void sendModeratorMessage(String message) {
        List<String> players = configManager.getPlayers();

        Bukkit.getLogger().info("Players in config: " + players);

        for (String player : players) {

            if (configManager.getValue(player, "moderatorModus", true)) {

                // Looks the player up by exact name, so a player who has been renamed since the
                // config entry was written is not found.
                Player p = Bukkit.getPlayerExact(player);
                if (p != null && p.isOnline()) {
                    p.sendMessage(message);

                } else {
                    Bukkit.getLogger().info(player + " nicht gefunden oder offline");
                }
            }
        }
    }

    /**
     * Returns null when no world of that name is loaded. Otherwise it returns that world's spawn
     * location.
     */
    public Location getWorldSpawn(String world) {
        if (Bukkit.getWorld(world) != null) {
            return Bukkit.getWorld(world).getSpawnLocation();
        }else {
            return null;
        }
    }

    /**
     * The candidate spot is one block above the highest block. A 5×5×5 cube around it is checked
     * for liquids, fire, TNT and snow. On any hit the search restarts 10 blocks further along +x
     * and +z, and it keeps going until a clear cube is found, at most maxSearchSteps times; then
     * the last candidate spot is returned.
     */
    public Location getHighestSafeLocation(Location loc) {
        return getHighestSafeLocation(loc, maxSearchSteps);
    }

    /**
     * The position is shifted +10 on x and z, and stepsLeft drops by one, on each retry. The
     * search therefore moves diagonally and cannot go deeper than maxSearchSteps calls.
     */
    private Location getHighestSafeLocation(Location loc, int stepsLeft) {
        Location newLoc = getHighestBlockLocation(loc);
        if (newLoc == null) {
            return null;
        }
        // The candidate is the space one block above the highest block.
        newLoc.setY(newLoc.getY() + 1);
        World world = newLoc.getWorld();
        if (world == null) {
            return null;
        }
        // A radius of 2 gives a cube of 125 blocks from two below to two above the candidate. A
        // top block at y 70 gives a candidate at y 71, and y 69..73 is checked.
        int radius = 2;
        int centerX = newLoc.getBlockX();
        int centerY = newLoc.getBlockY();
        int centerZ = newLoc.getBlockZ();

        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    Block block = world.getBlockAt(x, y, z);
                    Material type = block.getType();
                    if (type == Material.LAVA || type == Material.LAVA_CAULDRON ||
                            type == Material.WATER || type == Material.WATER_CAULDRON ||
                            type == Material.MAGMA_BLOCK || type == Material.CAMPFIRE ||
                            type == Material.SOUL_CAMPFIRE || type == Material.TNT ||
                            type == Material.POWDER_SNOW || type == Material.SNOW) {
                        // Once no retries are left, the current candidate is returned even though
                        // a listed block is nearby.
                        if (stepsLeft == 0) {
                            return newLoc;
                        }
                        // The Y passed here does not matter, because getHighestBlockLocation reads
                        // only x and z and looks up the top block again.
                        return getHighestSafeLocation(new Location(world, centerX + nextStep, centerY, centerZ + nextStep), stepsLeft - 1);
                    }
                }
            }
        }
        return newLoc;
    }

    /**
     * Returns null for a location without a world.
     */
    public Location getHighestBlockLocation(Location loc) {
        World world = loc.getWorld();
        if (world == null) {
            return null;
        }
        int x = loc.getBlockX();
        int z = loc.getBlockZ();
        // The Y comes from the world's own highest-block lookup, so the location sits at the top
        // block, not above it.
        int y = world.getHighestBlockYAt(x, z);
        return new Location(world, x + blockCenter, y, z + blockCenter);
    }

    /**
     * Returns the same Location instance on every call, so a caller that changes it changes the
     * stored spawn point.
     */
    public Location getCitySpawnLocation() {
        return spawnLocation;
    }

    /**
     * Reports whether this material was saved at this block within the last ten minutes. Expired
     * entries are removed only when this method reads them.
     */
    public boolean wasPlacedBefore(Material mat, Location loc) {
        String key = buildKey(mat, loc);

        if (!placedBlocks.containsKey(key)) {
            return false;
        }

        long placedTime = placedBlocks.get(key);
        long now = System.currentTimeMillis();

        // 10 × 60 × 1000 = 600,000 milliseconds.
        long tenMinutes = 10L * secondsPerMinute * 1000;

        // The boundary counts as recent. A block saved at time t is reported at t + 600,000 ms and
        // is dropped after that.
        if (now - placedTime <= tenMinutes) {
            return true;
        }else {
            placedBlocks.remove(key);
        }
        return false;
    }

    /**
     * Block coordinates are used, so any two points inside the same block share one key. The
     * material is part of the key, so different materials at one spot are tracked apart.
     */
    private String buildKey(Material mat, Location loc) {
        return loc.getWorld().getName() + ":" +
                loc.getBlockX() + ":" +
                loc.getBlockY() + ":" +
                loc.getBlockZ() + ":" +
                mat.name();
    }

    /**
     * Saving the same material at the same block again replaces the timestamp and starts the
     * ten-minute window over.
     */
    public void savePlacement(Material mat, Location loc) {
        String key = buildKey(mat, loc);
        placedBlocks.put(key, System.currentTimeMillis());
    }

}
