/*
 * Runs a traffic-light cycle: each call to scheduleNextPhase paints the lamp blocks of every light
 * whose chunk is loaded with the current phase, then schedules itself again after that phase's
 * duration. One phase counter is shared by all lights, and the two phase tables are offset so that
 * east-west shows green while north-south shows red, and the reverse. Each call to start begins
 * its own self-rescheduling chain, and every chain advances the same counter.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Ampeln;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class AmpelRunnable {
    private final AmpelManager manager;
    /**
     * Index into both phase tables and PHASE_DURATIONS; it only takes the values 0 to 3.
     */
    private int phase = 0;

    public enum LightColor {
        RED(Material.RED_WOOL),
        YELLOW(Material.YELLOW_WOOL),
        GREEN(Material.LIME_WOOL),
        OFF(Material.BLACK_WOOL);

        private final Material mat;
        LightColor(final Material material) {
            this.mat = material;
        }

        public Material getMaterial() {
            return this.mat;
        }
    }

    // Each row: state of the red, yellow and green lamp for one phase
    private static final LightColor[][] NORTH_SOUTH_PHASES = {
            { LightColor.RED, LightColor.OFF, LightColor.OFF },
            { LightColor.RED, LightColor.YELLOW, LightColor.OFF },
            { LightColor.OFF, LightColor.OFF, LightColor.GREEN },
            { LightColor.OFF, LightColor.YELLOW, LightColor.OFF }
    };

    /**
     * Row i here is shown at the same time as row i of NORTH_SOUTH_PHASES. In phase 0, for
     * example, east-west is green and north-south is red.
     */
    private static final LightColor[][] EAST_WEST_PHASES = {
            { LightColor.OFF, LightColor.OFF, LightColor.GREEN },
            { LightColor.OFF, LightColor.YELLOW, LightColor.OFF },
            { LightColor.RED, LightColor.OFF, LightColor.OFF },
            { LightColor.RED, LightColor.YELLOW, LightColor.OFF }
    };

    /**
     * The values are server ticks, passed straight to runTaskLater as the delay.
     */
    private static final int[] PHASE_DURATIONS = {600, 40, 600, 40}; // 30s, 2s, 30s, 2s

    public AmpelRunnable(AmpelManager ampelManager) {
        this.manager = ampelManager;
    }

    public void start() {
        scheduleNextPhase();
    }

    public void scheduleNextPhase() {
        for (Ampel ampel : manager.getAmpeln()) {
            // Lights in unloaded chunks are skipped and keep their blocks until a later phase
            // finds them loaded.
            if(!ampel.isChunkLoaded()) continue;
            Block red = ampel.getRed();
            Block yellow = ampel.getYellow();
            Block green = ampel.getGreen();

            // This switch expression has no default, so it compiles only while it covers every
            // constant of the type; a new constant needs its own table.
            LightColor[][] phases = switch (ampel.getType()) {
                case NORTH_SOUTH -> NORTH_SOUTH_PHASES;
                case EAST_WEST -> EAST_WEST_PHASES;
            };

            LightColor[] current = phases[phase];

            red.setType(current[0].getMaterial());
            yellow.setType(current[1].getMaterial());
            green.setType(current[2].getMaterial());
        }

        // The delay is read before the counter advances, so it is the duration of the phase just
        // painted. For example, phase 0 stays on screen for 600 ticks and phase 1 follows.
        int delay = PHASE_DURATIONS[phase];
        // The counter wraps from 3 back to 0.
        phase = (phase + 1) % PHASE_DURATIONS.length;

        manager.getPlugin().getServer().getScheduler().runTaskLater(
                manager.getPlugin(),
                this::scheduleNextPhase,
                delay
        );
    }
}
