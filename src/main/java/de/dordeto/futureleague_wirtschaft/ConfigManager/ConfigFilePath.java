/*
 * Lists the dotted YAML paths of the database settings; each constant hands its path out through
 * ConfigPath.getPath().
 */
package de.dordeto.futureleague_wirtschaft.ConfigManager;

public enum ConfigFilePath implements ConfigPath {
    DATABASE_DB("database.db"),
    DATABASE_HOST("database.host"),
    DATABASE_PORT("database.port"),
    DATABASE_USER("database.user"),
    DATABASE_PASSWORD("database.password");

    private final String path;

    ConfigFilePath(final String configPath) {
        this.path = configPath;
    }

    @Override
    public String getPath() {
        return this.path;
    }
}
