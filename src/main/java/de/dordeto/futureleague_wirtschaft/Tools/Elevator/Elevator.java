/*
 * Holds one elevator stop as an immutable value: its name, the owner's player name, the button
 * block and the teleport target.
 */
package de.dordeto.futureleague_wirtschaft.Tools.Elevator;

import org.bukkit.Location;

/**
 * Edits build a new instance, and saving it under the same button location replaces the stored
 * entry.
 */
public class Elevator {
    private final String name;
    private final String owner;
    private final Location buttonLocation;
    private final Location teleportLocation;

    public Elevator(String name, String owner, Location buttonLocation, Location teleportLocation) {
        this.name = name;
        this.owner = owner;
        this.buttonLocation = buttonLocation;
        this.teleportLocation = teleportLocation;
    }

    public String getName() { return name; }
    public String getOwner() { return owner; }
    public Location getButtonLocation() { return buttonLocation; }
    public Location getTeleportLocation() { return teleportLocation; }
}
