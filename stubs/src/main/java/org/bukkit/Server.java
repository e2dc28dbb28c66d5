/* Stand-in for the Paper/Bukkit API (org.bukkit.Server): the members the plug-in calls (the stand-in is standin.server.StandinServer). */
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    /** Runs a command line (without '/') as the sender; false when there is no such command. */
    boolean dispatchCommand(CommandSender sender, String commandLine);

    PluginCommand getPluginCommand(String name);

    /** Online player by exact name, else the online player whose name starts with it. */
    Player getPlayer(String name);

    Player getPlayer(UUID id);

    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    List<World> getWorlds();

    /** Loads the world of that name, creating it when needed; null when it cannot. */
    World createWorld(WorldCreator creator);

    boolean unloadWorld(World world, boolean save);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    BlockData createBlockData(String data);
}
