/*
 * Stand-in for the Paper/Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerializable): an object a
 * configuration stores as a map. The class must also offer a static deserialize(Map) or valueOf(Map) method or a
 * constructor taking the Map.
 */
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
