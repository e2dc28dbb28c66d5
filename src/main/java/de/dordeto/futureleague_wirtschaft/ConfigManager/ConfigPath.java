/*
 * Contract for anything that provides a configuration key path as a string.
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

public interface ConfigPath {
    public String getPath();
}
