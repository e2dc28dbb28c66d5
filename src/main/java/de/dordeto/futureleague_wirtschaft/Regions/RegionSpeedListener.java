package de.dordeto.futureleague_wirtschaft.Regions;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Setzt die Laufgeschwindigkeit, sobald ein Spieler auf einen anderen Block läuft, so dass die mit
 * /reg speed gesetzte Stufe beim Betreten und Verlassen einer Region gilt.
 */
public class RegionSpeedListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();

        // Nur bei einem Blockwechsel prüfen, nicht bei jeder Kopfdrehung
        if (isSameBlock(from, to)) return;

        Player player = event.getPlayer();
        RegionManager regionManager = RegionManager.getInstance();

        // updatePlayerSpeed liest player.getLocation(); während des Events steht der Spieler noch
        // auf from, also einen Tick später anwenden, wenn die Bewegung durch ist.
        Bukkit.getScheduler().runTask(FutureLeagueWirtschaft.getInstance(), () -> regionManager.updatePlayerSpeed(player));
    }

    private boolean isSameBlock(Location first, Location second) {
        return Objects.equals(first.getWorld(), second.getWorld())
                && first.getBlockX() == second.getBlockX()
                && first.getBlockY() == second.getBlockY()
                && first.getBlockZ() == second.getBlockZ();
    }
}
