/* Stand-in for the Paper/Bukkit API (org.bukkit.configuration.InvalidConfigurationException): the text is not a valid configuration. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
