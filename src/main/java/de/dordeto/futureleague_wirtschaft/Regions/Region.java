package de.dordeto.futureleague_wirtschaft.Regions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Eine Region: ein Quader zwischen min und max (Blockkoordinaten, beide Ecken eingeschlossen) in
 * einer Welt, mit Besitzer, Mieter (coOwner, als Spielername), Mitbauern, Preis, Schildern,
 * Interaktions-Flags und dem gespeicherten Block-Stand für den Reset.
 * Erzeugt wird sie über den {@link Builder}; RegionManager speichert und lädt sie.
 */
public class Region {

    // Standardpreis für neue Regionen, derselbe Wert, den RegionManager beim Laden ohne Preis nimmt
    private static final double STANDARD_PRICE = 1000d;
    // Standard-Geschwindigkeitsstufe (0.20 Laufgeschwindigkeit)
    private static final int STANDARD_SPEED_LEVEL = 1;
    // Ein nicht gesetzter coOwner wird so gespeichert, wie die Aufrufer ihn selbst setzen
    private static final String NO_CO_OWNER = "null";

    private final String name;
    private UUID owner; // Besitzer (Kauf)
    private String coOwner; // Mieter als Spielername, "FL" oder "null"

    // Ecken der Region, schon nach min/max sortiert
    private final Location min;
    private final Location max;

    private boolean free = true;
    private boolean active = false;
    private boolean buyable = true;
    private final boolean rentable;
    private boolean userOffer = false;
    private boolean playerWasActive;

    private double price;
    private double userPrice = 0d;
    private int speedLevel;

    private final List<UUID> staff = new ArrayList<>(); // Mitbauer
    private final Map<String, Boolean> interactionPermissions = new LinkedHashMap<>(); // truhen, tueren, ...
    private final List<Location> signs = new ArrayList<>(); // Schilder der Region
    private List<BlockStateData> savedBlocks = new ArrayList<>(); // Stand für den Reset

    private Region(Builder builder) {
        this.name = builder.name;
        this.owner = builder.owner;
        this.coOwner = builder.coOwner != null ? builder.coOwner : NO_CO_OWNER;
        this.price = builder.price;
        this.rentable = builder.rentable;
        this.playerWasActive = builder.playerWasActive;
        this.speedLevel = builder.speedLevel;

        // Ecken sortieren, damit min wirklich die kleinsten und max die größten Koordinaten hat
        Location pos1 = builder.pos1;
        Location pos2 = builder.pos2;
        World world = pos1.getWorld();
        this.min = new Location(world,
                Math.min(pos1.getBlockX(), pos2.getBlockX()),
                Math.min(pos1.getBlockY(), pos2.getBlockY()),
                Math.min(pos1.getBlockZ(), pos2.getBlockZ()));
        this.max = new Location(world,
                Math.max(pos1.getBlockX(), pos2.getBlockX()),
                Math.max(pos1.getBlockY(), pos2.getBlockY()),
                Math.max(pos1.getBlockZ(), pos2.getBlockZ()));
    }

    /**
     * Prüft, ob die Location in der Region liegt (gleiche Welt, Blockkoordinaten, Ränder inklusive).
     * Eine Location in einer anderen Welt liegt nie in der Region.
     *
     * @param loc die zu prüfende Location
     * @return true, wenn die Location in der Region liegt
     */
    public boolean contains(Location loc) {
        // Eine Region, deren Welt nicht geladen ist (z.B. eine alte Mine nach /mine reset), hat keine Welt
        if (min.getWorld() == null) {
            return false;
        }
        // Welten über den Namen vergleichen, der auf einem Server eindeutig ist
        if (!loc.getWorld().getName().equals(min.getWorld().getName())) {
            return false;
        }

        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        return x >= min.getBlockX() && x <= max.getBlockX()
                && y >= min.getBlockY() && y <= max.getBlockY()
                && z >= min.getBlockZ() && z <= max.getBlockZ();
    }

    public String getName() {
        return name;
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * Nie null: ein fehlender Mieter wird als "null" geführt.
     */
    public String getCoOwner() {
        return coOwner;
    }

    public void setCoOwner(String coOwner) {
        this.coOwner = coOwner;
    }

    public Location getMin() {
        return min;
    }

    public Location getMax() {
        return max;
    }

    public int getMinY() {
        return min.getBlockY();
    }

    public int getMaxY() {
        return max.getBlockY();
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBuyable() {
        return buyable;
    }

    public void setBuyable(boolean buyable) {
        this.buyable = buyable;
    }

    public boolean isRentable() {
        return rentable;
    }

    public boolean isUserOffer() {
        return userOffer;
    }

    public void setUserOffer(boolean userOffer) {
        this.userOffer = userOffer;
    }

    public boolean getPlayerWasActive() {
        return playerWasActive;
    }

    public void setPlayerWasActive(boolean playerWasActive) {
        this.playerWasActive = playerWasActive;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    /**
     * Die Liste selbst (keine Kopie): Mitbauer werden direkt darin hinzugefügt und entfernt.
     */
    public List<UUID> getStaff() {
        return staff;
    }

    /**
     * Ersetzt die Mitbauer; null leert die Liste (z.B. nach einem Kauf).
     */
    public void setStaff(List<UUID> staff) {
        this.staff.clear();
        if (staff != null) {
            this.staff.addAll(staff);
        }
    }

    /**
     * Mitbauer der Region, also auf der Staff-Liste.
     */
    public boolean isBuilder(UUID uuid) {
        return staff.contains(uuid);
    }

    /**
     * Ein nicht gesetztes Flag gilt als false.
     *
     * @param key truhen, redstone_truhen, tueren, knoepfe, druckplatten oder doppeltueren
     */
    public boolean getInteraction(String key) {
        return interactionPermissions.getOrDefault(key, false);
    }

    public void setInteraction(String key, boolean value) {
        interactionPermissions.put(key, value);
    }

    /**
     * Alle gesetzten Flags, so wie RegionManager sie speichert.
     */
    public Map<String, Boolean> getInteractionPermissions() {
        return interactionPermissions;
    }

    /**
     * Die Liste selbst (keine Kopie).
     */
    public List<Location> getSigns() {
        return signs;
    }

    public void setSigns(List<Location> signs) {
        this.signs.clear();
        this.signs.addAll(signs);
    }

    /**
     * Ein Schild an derselben Stelle wird nur einmal eingetragen.
     */
    public void addSign(Location loc) {
        if (!signs.contains(loc)) {
            signs.add(loc);
        }
    }

    public void removeSign(Location loc) {
        signs.remove(loc);
    }

    public List<BlockStateData> getSavedBlocks() {
        return savedBlocks;
    }

    public void setSavedBlocks(List<BlockStateData> savedBlocks) {
        this.savedBlocks = savedBlocks;
    }

    /**
     * Baut eine Region; pos1 und pos2 dürfen in beliebiger Reihenfolge kommen (z.B. roh vom
     * Region-Tool), build sortiert sie in min und max.
     */
    public static class Builder {
        private String name;
        private UUID owner;
        private String coOwner;
        private Location pos1;
        private Location pos2;
        private double price = STANDARD_PRICE;
        private boolean rentable = false;
        private boolean playerWasActive = false;
        private int speedLevel = STANDARD_SPEED_LEVEL;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder owner(UUID owner) {
            this.owner = owner;
            return this;
        }

        public Builder coOwner(String coOwner) {
            this.coOwner = coOwner;
            return this;
        }

        public Builder pos1(Location pos1) {
            this.pos1 = pos1;
            return this;
        }

        public Builder pos2(Location pos2) {
            this.pos2 = pos2;
            return this;
        }

        public Builder price(double price) {
            this.price = price;
            return this;
        }

        public Builder rentable(boolean rentable) {
            this.rentable = rentable;
            return this;
        }

        public Builder playerWasActive(boolean playerWasActive) {
            this.playerWasActive = playerWasActive;
            return this;
        }

        public Builder speedLevel(int speedLevel) {
            this.speedLevel = speedLevel;
            return this;
        }

        /**
         * Name und beide Ecken müssen gesetzt sein (RegionCommand prüft die Ecken vorher).
         */
        public Region build() {
            return new Region(this);
        }
    }
}
