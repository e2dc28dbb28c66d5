/* Stand-in server: base of every entity (org.bukkit.entity.Entity): location, UUID, flags, op and permission attachments. */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class StandinEntity implements Entity {
    private final EntityType type;
    private final UUID uuid;
    private final String name;
    protected Location location;
    private boolean invulnerable;
    private boolean op;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    public StandinEntity(EntityType type, UUID uuid, String name, Location location) {
        this.type = type;
        this.uuid = uuid;
        this.name = name;
        this.location = location == null ? null : location.clone();
    }

    /** "CAVE_SPIDER" -> "Cave Spider", the name a mob shows without a custom name. */
    static String defaultName(EntityType type) {
        StringBuilder sb = new StringBuilder();
        for (String part : type.name().toLowerCase(Locale.ROOT).split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    @Override
    public World getWorld() {
        return location == null ? null : location.getWorld();
    }

    @Override
    public boolean teleport(Location target) {
        if (target == null) throw new IllegalArgumentException("location cannot be null");
        location = target.clone();
        return true;
    }

    @Override
    public boolean fromMobSpawner() {
        return false;
    }

    @Override
    public void setFireTicks(int ticks) {
    }

    @Override
    public boolean isInvulnerable() {
        return invulnerable;
    }

    @Override
    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    /** Mobs drop what they are sent; StandinPlayer prints it. */
    @Override
    public void sendMessage(String message) {
    }

    /** An op has every permission (tests make staff this way). */
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachments.add(attachment);
        return attachment;
    }

    /** The value the latest attachment sets for this permission, or null. */
    private Boolean attachmentValue(String permission) {
        Boolean value = null;
        for (PermissionAttachment a : attachments) {
            for (Map.Entry<String, Boolean> e : a.getPermissions().entrySet()) {
                if (e.getKey().equalsIgnoreCase(permission)) value = e.getValue();
            }
        }
        return value;
    }

    /** An attachment's value wins; otherwise ops have every permission and others none. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean value = attachmentValue(permission);
        return value != null ? value : op;
    }
}
