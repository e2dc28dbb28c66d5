/*
 * Grants job experience to players whose stored current job is Angler when they reel in a catch,
 * and may drop a bonus item at their feet. onFishingEvent reloads the per-material experience
 * values on every event, reads the caught item stack and matches its type against five materials.
 * A match passes that material's value to FLAPI.raiseEXP and makes the catch eligible for bonus
 * loot. FLAPI.playerGetsMoreLoot decides whether the bonus is granted, and randomItem picks it
 * from a pool that grows with the player's stored Angler level.
 */
package de.dordeto.futureleague_wirtschaft.Jobs.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileExp;
import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigManager;
import de.dordeto.futureleague_wirtschaft.FLAPI;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

public class AnglerEvents implements Listener {

    private final String jobName = "Angler";
    /**
     * Experience per caught material; these stay zero until setExpValues copies them from the
     * experience config at the start of each fishing event.
     */
    private int expCod = 0;
    private int expTropicalfish = 0;
    private int expSalmon = 0;
    private int expPufferfish = 0;
    private int expSaddle = 0;

    /**
     * Minimum Angler levels that unlock each loot group in randomItem; the groups add up, so a
     * higher level keeps every lower group.
     */
    private final int firstLevelStep = 1;
    private final int secondLevelStep = 5;
    private final int thirdLevelStep = 8;
    private final int fourthLevelStep = 10;
    private final int fifthLevelStep = 12;

    private final ConfigManager configManager;
    private final ConfigFileExp configFileExp;
    private final FLAPI flapi;
    private FutureLeagueWirtschaft plugin;

    private void setExpValues() {
        this.expCod = this.configFileExp.getExpValue("COD");
        this.expTropicalfish = this.configFileExp.getExpValue("TROPICAL_FISH");
        this.expSaddle = this.configFileExp.getExpValue("SADDLE");
        this.expSalmon = this.configFileExp.getExpValue("SALMON");
        this.expPufferfish = this.configFileExp.getExpValue("PUFFERFISH");
    }

    public AnglerEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.configManager = wirtschaftsPlugin.getConfigManager();
        this.configFileExp = wirtschaftsPlugin.getConfigFileExp();
        this.flapi = wirtschaftsPlugin.getflapi();
    }

    private ItemStack randomItem(Player p) {
        ArrayList<ItemStack> items = new ArrayList<>();
        // The level is read from the player's stored data, with 0 used when no value is stored.
        int lvl = this.configManager.getValue(p.getName(), "job_Angler_Level", 0);
        if (lvl >= this.firstLevelStep) {
            items.add(new ItemStack(Material.COD));
            items.add(new ItemStack(Material.SALMON));
        }
        if (lvl >= this.secondLevelStep) {
            items.add(new ItemStack(Material.SEA_PICKLE));
            items.add(new ItemStack(Material.GLASS_BOTTLE));
            items.add(new ItemStack(Material.TROPICAL_FISH));
            items.add(new ItemStack(Material.PUFFERFISH));
        }
        if (lvl >= this.thirdLevelStep) {
            items.add(new ItemStack(Material.NAUTILUS_SHELL));
            items.add(new ItemStack(Material.GOLD_NUGGET));
        }
        if (lvl >= this.fourthLevelStep) {
            items.add(new ItemStack(Material.IRON_NUGGET));
            items.add(new ItemStack(Material.TURTLE_SCUTE));
            items.add(new ItemStack(Material.TURTLE_EGG));
            items.add(new ItemStack(Material.ARROW));
        }
        if (lvl >= this.fifthLevelStep) {
            items.add(new ItemStack(Material.EXPERIENCE_BOTTLE));
            items.add(new ItemStack(Material.WET_SPONGE));
            items.add(new ItemStack(Material.BASALT));
        }
        // Math.random is in [0, 1), so the truncated product is a valid index from 0 to size minus
        // one; at level 8 the pool holds 2 + 4 + 2 = 8 items, and a roll of 0.99 gives 7.92, which
        // truncates to index 7.
        int randNumber = (int) (Math.random() * items.size());
        return items.get(randNumber);
    }

    @EventHandler
    public void onFishingEvent(PlayerFishEvent e) {
        this.setExpValues();
        Player p = e.getPlayer();
        Location playerloc = p.getLocation();
        // Stays AIR unless a fish was caught (an item lying on the ground that was hooked and
        // reeled in is CAUGHT_ENTITY), so no branch below matches and no EXP is given.
        ItemStack is = new ItemStack(Material.AIR);
        boolean qualifiedForExtraLoot = false;
        Entity caughtEntity = e.getCaught();

        // The instanceof test also rejects a null caught entity, and the state check limits
        // rewards to the CAUGHT_FISH state.
        if(caughtEntity instanceof Item && e.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            Item item = (Item) caughtEntity;
            is = item.getItemStack();
        }
        Material caught = is.getType();
        // The job comparison ignores case, and a cancelled event gives neither experience nor
        // bonus loot.
        if (this.configManager.getValue(p.getName(), "currentJob").equalsIgnoreCase(jobName) && !e.isCancelled()) {
            if (caught == Material.COD) {
                // The stored job string is passed on instead of jobName, so it may differ from
                // "Angler" in case.
                this.flapi.raiseEXP(p, this.expCod, configManager.getValue(p.getName(), "currentJob"));
                qualifiedForExtraLoot = true;
            } else if (caught == Material.SALMON) {
                this.flapi.raiseEXP(p, this.expSalmon, configManager.getValue(p.getName(), "currentJob"));
                qualifiedForExtraLoot = true;
            } else if (caught == Material.TROPICAL_FISH) {
                this.flapi.raiseEXP(p, this.expTropicalfish, configManager.getValue(p.getName(), "currentJob"));
                qualifiedForExtraLoot = true;
            } else if (caught == Material.PUFFERFISH) {
                this.flapi.raiseEXP(p, this.expPufferfish, configManager.getValue(p.getName(), "currentJob"));
                qualifiedForExtraLoot = true;
            } else if (caught == Material.SADDLE) {
                this.flapi.raiseEXP(p, this.expSaddle, configManager.getValue(p.getName(), "currentJob"));
                qualifiedForExtraLoot = true;
            }
            // Bonus loot is only considered after one of the five materials matched, which also
            // rules out the AIR default.
            if (qualifiedForExtraLoot) {
                if(this.flapi.playerGetsMoreLoot(p, jobName)) {
                    // The item drops at the location captured when the handler began, in that
                    // location's world.
                    e.getPlayer().getLocation().getWorld().dropItemNaturally(playerloc, this.randomItem(p));
                }
            }
        }
    }
}
