/*
 * Expands a wildcard permission into the concrete permission names currently registered with the
 * Bukkit plugin manager.
 */
package de.dordeto.futureleague_wirtschaft.Permissions;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;

public final class PermissionWildcardResolver {

    private PermissionWildcardResolver() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * "*" returns every registered name, and a.b.* returns names starting with "a.b." but not a.b
     * itself. Any other input, including a plain permission name, returns an empty set.
     */
    public static Set<String> resolve(String wildcard) {

        Set<String> resolved = new HashSet<>();

        for (Permission perm : Bukkit.getPluginManager().getPermissions()) {

            String permName = perm.getName();

            if (wildcard.equals("*")) {
                resolved.add(permName);
                continue;
            }

            if (wildcard.endsWith(".*")) {

                String base = wildcard.substring(0, wildcard.length() - 2);

                if (permName.startsWith(base + ".")) {
                    resolved.add(permName);
                }
            }
        }

        return resolved;
    }
}
