/*
 * Guards the mine spawn point stored in the config file under "minespawn". Within 50 blocks of it,
 * block breaking, block placing, player interaction and creeper explosions are cancelled. Anywhere
 * in the spawn's world, merchant trades are cancelled and mobs from spawners drop no items or
 * experience. The location is read from the config again on every event, and when it is unset each
 * handler does nothing.
 */
package de.dordeto.futureleague_wirtschaft.Events;

import de.dordeto.futureleague_wirtschaft.ConfigManager.ConfigFileConfig;
import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import io.papermc.paper.event.player.PlayerTradeEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerMineEvents implements Listener {

    private static final int SPAWN_PROTECTION_AREA = 50;
    private final ConfigFileConfig configFileConfig;

    public PlayerMineEvents(FutureLeagueWirtschaft wirtschaftsPlugin) {
        configFileConfig = wirtschaftsPlugin.getConfigFileConfig();
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        // Block breaking is the only handler that tells the player the spawn point is missing; the
        // others return silently.
        if (mineSpawnLoc == null) {
            player.sendMessage("§cFehler: Der Minen-Spawnpunkt ist nicht gesetzt.");
            return;
        }
        Location blockLoc = event.getBlock().getLocation();
        // Location.distance throws when the two worlds differ, so each handler compares worlds
        // first.
        if (!blockLoc.getWorld().equals(mineSpawnLoc.getWorld())) {
            return;
        }
        double distance = blockLoc.distance(mineSpawnLoc);
        if (distance <= SPAWN_PROTECTION_AREA) {
            event.setCancelled(true);
            player.sendMessage("§cDu darfst in der Nähe des Minen-Spawnpunkts keine Blöcke abbauen (im Umkreis von 50 Blöcken).");
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        // Right-clicking with an edible item is let through so players can eat inside the
        // protected area.
        if((action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) &&
                event.getItem() != null && event.getItem().getType().isEdible()) {
            return;
        }

        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        if (mineSpawnLoc == null) {
            return;
        }
        // Interaction uses the player's position, not the clicked block, so a player inside the
        // radius is blocked even when the target lies outside it.
        Location playerLoc = event.getPlayer().getLocation();
        if (!playerLoc.getWorld().equals(mineSpawnLoc.getWorld())) {
            return;
        }
        if(playerLoc.distance(mineSpawnLoc) <= SPAWN_PROTECTION_AREA) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cDu darfst hier nicht interagieren (Radius 50 um Minen-Spawn).");
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        if (mineSpawnLoc == null) {
            return;
        }
        Location blockLoc = event.getBlock().getLocation();
        if (!blockLoc.getWorld().equals(mineSpawnLoc.getWorld())) {
            return;
        }
        if (blockLoc.distance(mineSpawnLoc) <= SPAWN_PROTECTION_AREA) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cDu darfst hier keine Blöcke platzieren (Radius 50 um Minen-Spawn).");
        }
    }

    @EventHandler
    public void onCreeperExplode(EntityExplodeEvent event) {
        // Only creeper explosions are checked; other explosions near the spawn proceed.
        if (!(event.getEntity() instanceof Creeper)) {
            return;
        }
        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        if (mineSpawnLoc == null) {
            return;
        }
        Location explosionLoc = event.getLocation();
        if (!explosionLoc.getWorld().equals(mineSpawnLoc.getWorld())) {
            return;
        }
        if(explosionLoc.distance(mineSpawnLoc) <= SPAWN_PROTECTION_AREA) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerTrade(PlayerTradeEvent event) {
        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        if (mineSpawnLoc == null) {
            return;
        }
        World mineWorld = mineSpawnLoc.getWorld();
        // Compares worlds by reference and ignores distance, so trading is blocked anywhere in the
        // mine world.
        if(event.getPlayer().getWorld() == mineWorld) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerMobKill(EntityDeathEvent event) {
        Location mineSpawnLoc = configFileConfig.getLocation("minespawn");
        if (mineSpawnLoc == null) {
            return;
        }
        World mineWorld = mineSpawnLoc.getWorld();
        if(mineWorld != event.getEntity().getWorld()) {
            return;
        }

        // Only spawner mobs lose their loot; naturally spawned mobs in the mine world drop as
        // usual.
        if(event.getEntity().fromMobSpawner()) {
            event.setDroppedExp(0);
            event.getDrops().clear();
        }
    }
}
