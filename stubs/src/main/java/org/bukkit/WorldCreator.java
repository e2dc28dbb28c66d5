/* Stand-in for the Paper/Bukkit API (org.bukkit.WorldCreator): only the members this plug-in calls. */
package org.bukkit;

public class WorldCreator {
    private final String name;
    private World.Environment environment = World.Environment.NORMAL;

    public WorldCreator(String name) {
        if (name == null) throw new IllegalArgumentException("World name cannot be null");
        this.name = name;
    }

    public String name() {
        return name;
    }

    public WorldCreator environment(World.Environment env) {
        this.environment = env;
        return this;
    }

    public World.Environment environment() {
        return environment;
    }
}
