/* Stand-in for the Paper/Bukkit API (org.bukkit.WorldCreator): only the members this plug-in calls. */
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        if (name == null) throw new IllegalArgumentException("World name cannot be null");
        this.name = name;
    }

    public String name() {
        return name;
    }

    public WorldCreator environment(World.Environment env) {
        return this;
    }
}
