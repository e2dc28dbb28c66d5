/*
 * Sets the clock of the world named "city" to the server's local wall-clock time. Nothing runs on
 * its own: a caller must invoke syncTime, which returns early if that world is not loaded.
 */
package de.dordeto.futureleague_wirtschaft.General;

import de.dordeto.futureleague_wirtschaft.FutureLeagueWirtschaft;

import java.time.LocalTime;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class SyncTime {


    private FutureLeagueWirtschaft plugin;
    private static final String WORLD_NAME = "city";
    private static final int TICKS_PER_DAY = 24000;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINECRAFT_DAY_START_HOUR = 6;
    private static final double TICKS_PER_HOUR = TICKS_PER_DAY / (double) HOURS_PER_DAY;
    private static final int MINUTES_PER_HOUR = 60;
    private static final int SECONDS_PER_HOUR = 3600;

    public SyncTime(FutureLeagueWirtschaft wirtschaftsPlugin){
        plugin = wirtschaftsPlugin;
    }

    public void syncTime() {
        LocalTime now = LocalTime.now();

        int hour = now.getHour();
        int minute = now.getMinute();
        int second = now.getSecond();

        World world = Bukkit.getWorld(WORLD_NAME);
        if (world == null) return;

        // World tick 0 is 06:00, so the hour is shifted back six with wrap-around; 14:30:00 gives
        // 8 * 1000 = 8000 plus 30 * 1000/60 = 500, so 8500 ticks, while 03:00 gives 21000.
        double hourTicks = ((hour - MINECRAFT_DAY_START_HOUR + HOURS_PER_DAY) % HOURS_PER_DAY) * TICKS_PER_HOUR;

        double minuteTicks = minute * (TICKS_PER_HOUR / MINUTES_PER_HOUR);

        double secondTicks = (second * (TICKS_PER_HOUR / SECONDS_PER_HOUR));

        // Each second adds about 0.28 ticks and the cast truncates, so the result moves in whole
        // ticks only.
        int ticks = (int)(hourTicks + minuteTicks + secondTicks);

        world.setTime(ticks);
    }
}
