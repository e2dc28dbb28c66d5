/*
 * Keeps permission sets in memory, per player UUID and per server key, so hasPermission can answer
 * without database queries. The load method fills them from PermissionManager. Entries exist only
 * after load has run for that UUID and server, and clear or clearAll drops them.
 */
package de.dordeto.futureleague_wirtschaft.Permissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class PermissionCache {

    private final PermissionManager permManager;

    private final HashMap<UUID, HashMap<String, HashSet<String>>> cache = new HashMap<>();

    public PermissionCache(PermissionManager permissionManager) {
        this.permManager = permissionManager;
    }

    /**
     * Replaces any earlier set for this server and leaves the same UUID's sets for other servers
     * untouched.
     */
    public void load(UUID uuid, String server) {
        HashSet<String> perms = permManager.getPermissions(uuid.toString(), server);
        cache.computeIfAbsent(uuid, k -> new HashMap<>())
                .put(server, perms);
    }

    public void clear(UUID uuid) {
        cache.remove(uuid);
    }

    public void clearAll() {
        cache.clear();
    }

    /**
     * Answers false for any UUID or server that has not been loaded yet.
     */
    public boolean hasPermission(UUID uuid, String permission, String server) {

        HashMap<String, HashSet<String>> serverMap = cache.get(uuid);

        if (serverMap == null) {
            return false;
        }

        HashSet<String> perms = serverMap.get(server);

        if (perms == null) {
            return false;
        }

        if (perms.contains("*")) {
            return true;
        }

        if (perms.contains(permission)) {
            return true;
        }

        // Checks every dotted prefix with a trailing wildcard: for region.edit.sign it tries
        // region.*, region.edit.* and region.edit.sign.*, so a cached region.* grants it.
        String[] parts = permission.split("\\.");

        String current = "";

        for (String part : parts) {

            current = current.isEmpty() ? part : current + "." + part;

            if (perms.contains(current + ".*")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an empty set when nothing is cached for the UUID or the server.
     */
    public HashSet<String> getPermissions(UUID uuid, String server) {

        HashMap<String, HashSet<String>> serverMap = cache.get(uuid);

        if (serverMap == null) {
            return new HashSet<>();
        }

        return serverMap.getOrDefault(server, new HashSet<>());
    }
}
