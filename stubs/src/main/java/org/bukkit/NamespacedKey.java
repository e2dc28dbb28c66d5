/* Stand-in for the Paper/Bukkit API (org.bukkit.NamespacedKey): only the members this plug-in calls. */
package org.bukkit;

/**
 * Unlike Bukkit, accepts any characters; equals and hashCode use identity.
 */
public final class NamespacedKey {
    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
