/* Stand-in for the Paper/Bukkit API (org.bukkit.plugin.InvalidDescriptionException): plugin.yml cannot be used. */
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) {
        super(message);
    }
}
