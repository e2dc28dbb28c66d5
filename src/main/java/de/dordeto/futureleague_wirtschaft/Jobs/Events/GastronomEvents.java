/*
 * Rewards the job "Gastronom" for crafting bread, cake and pumpkin pie: onCraftItem refreshes the
 * EXP amounts from configFileExp, checks the clicking player's current job, and raises EXP by the
 * per-item amount times the number of items getCraftAmount works out. For a shift-click that
 * number is limited both by the fewest items in any filled crafting slot and by the room left in
 * the player's storage slots. randomItem builds a level-based item pool in the same way as the
 * forester listener.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class GastronomEvents implements Listener {

    // Name des Jobs
    private final String jobName = "Gastronom";

    // EXP-Werte für gecraftete Items
    private int expBread = 0;
    private int expCake = 0;
    private int expPumpkinPie = 0;

    // Level, ab denen weitere Items als Extra-Loot möglich sind
    private final int firstLevelStep = 1;
    /**
     * Each step is compared with >= in randomItem, so a level 10 player draws from the pools of
     * the first four steps.
     */
    private final int secondLevelStep = 5;
    private final int thirdLevelStep = 8;
    private final int fourthLevelStep = 10;
    private final int fifthLevelStep = 12;

    private final ConfigManager configManager;
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;
    private ConfigFileExp configFileExp;

    /**
     * Called at the start of every craft event, so the three amounts always follow the current EXP
     * config; until then they are 0.
     */
    private void setExpValues() {
        expBread = configFileExp.getExpValue("BREAD");
        expCake = configFileExp.getExpValue("CAKE");
        expPumpkinPie = configFileExp.getExpValue("PUMPKIN_PIE");
    }

    public GastronomEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = plugin.getflapi();
    }

    /**
     * Every step adds another STONE entry, which raises its weight: at level 12 the pool has 16
     * entries, 5 of them STONE, so STONE comes up with chance 5/16, against 1/2 at level 1.
     */
    private ItemStack randomItem(Player p) {
        ArrayList<ItemStack> items = new ArrayList<>(); // ArrayList, aus der zufällig gewählt wird

        // Ab welchem Level welches Item möglich ist
        int lvl = configManager.getValue(p.getName(), "job_" + jobName + "_Level", 0);
        if (lvl >= firstLevelStep) {
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.GOLD_NUGGET));
        }
        if (lvl >= secondLevelStep) {
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.IRON_INGOT));
            items.add(new ItemStack(Material.LAPIS_LAZULI));
            items.add(new ItemStack(Material.COAL));
        }
        if (lvl >= thirdLevelStep) {
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.GOLD_INGOT));
        }
        if (lvl >= fourthLevelStep) {
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.DIAMOND));
            items.add(new ItemStack(Material.EMERALD));
            items.add(new ItemStack(Material.NETHER_GOLD_ORE));
        }
        if (lvl >= fifthLevelStep) {
            items.add(new ItemStack(Material.STONE));
            items.add(new ItemStack(Material.NETHER_QUARTZ_ORE));
            items.add(new ItemStack(Material.NETHER_BRICK));
            items.add(new ItemStack(Material.GLOWSTONE_DUST));
        }

        // Index from 0 to size minus 1; a level below 1 leaves the list empty, so a caller must
        // make sure the level is at least firstLevelStep.
        int randNumber = (int) (Math.random() * items.size());

        return items.get(randNumber);
    }

    // Ermittelt, wie viele Items beim Craften tatsächlich hergestellt werden (auch bei Shift-Klick)
    private int getCraftAmount(CraftItemEvent e) {
        // onCraftItem has no ignoreCancelled, so a craft cancelled by another listener still
        // reaches this point and earns 0 EXP through this return.
        if(e.isCancelled()) {
            return 0;
        }
        Player p = (Player) e.getWhoClicked();
        if (e.isShiftClick()) {
            int itemsChecked = 0;
            // A shift-click crafts as often as the smallest filled slot allows; slots of 10, 7 and
            // 12 wheat give possibleCreations 7.
            int possibleCreations = 1;
            int amountCanBeMade = 0;

            for (ItemStack item : e.getInventory().getMatrix()) {
                if (item != null && item.getType() != Material.AIR) {
                    if (itemsChecked == 0) {
                        possibleCreations = item.getAmount();
                        itemsChecked++;
                    } else possibleCreations = Math.min(possibleCreations, item.getAmount());
                }
            }

            // Bread yields 1 per craft, so the example above gives 7 items; a recipe yielding 4
            // would give 28.
            int amountOfItems = e.getRecipe().getResult().getAmount() * possibleCreations;
            ItemStack i = e.getRecipe().getResult();

            // Room is counted in items, in the storage slots only (crafting never fills armor or
            // off hand slots). An empty slot adds a full max stack, and a matching partial stack
            // adds what it still holds. Example: a single bread stack of 60 and no empty slot
            // leaves room for 4, so 4 is returned.
            for (int s = 0; s < p.getInventory().getStorageContents().length; s++) {
                ItemStack test = p.getInventory().getItem(s);
                if (test == null || test.getType() == Material.AIR) {
                    amountCanBeMade += i.getMaxStackSize();
                } else if (test.isSimilar(i)) {
                    amountCanBeMade += i.getMaxStackSize() - test.getAmount();
                }
            }

            // The smaller of ingredient limit and free room wins: 7 breads with room for 4 returns
            // 4.
            return Math.min(amountOfItems, amountCanBeMade);
        } else {
            // A plain click crafts once, so the recipe's result amount is the count.
            return e.getRecipe().getResult().getAmount();
        }
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent e) {
        setExpValues();

        // The player is looked up by name from the clicker rather than cast from getWhoClicked.
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());

        // Nur, wenn Spieler den richtigen Job hat
        if (configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName)) {
            // Spieler bekommt EXP für die gecrafteten Items
            if (e.getRecipe().getResult().getType() == Material.BREAD) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                // EXP scales with the count: expBread 2 and 7 breads crafted by shift-click add
                // 14; the job name passed on equals "Gastronom" ignoring case after the check
                // above.
                flapi.raiseEXP(p, expBread * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.CAKE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expCake * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            } else if (e.getRecipe().getResult().getType() == Material.PUMPKIN_PIE) {
                assert p != null;
                int numberOfCraftedItems = getCraftAmount(e);
                flapi.raiseEXP(p, expPumpkinPie * numberOfCraftedItems, configManager.getValue(p.getName(), "currentJob"));
            }
        }
    }
}
