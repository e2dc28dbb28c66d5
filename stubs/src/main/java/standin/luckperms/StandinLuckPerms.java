/* Stand-in for the LuckPerms plug-in (net.luckperms.api): a LuckPerms registered with LuckPermsProvider that
 * answers only what this plug-in calls (a user's primary group, "default" unless set), plus the console
 * command "lp user <name> group add <group>". Everything else throws UnsupportedOperationException. */
package standin.luckperms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;

import standin.server.StandinServer;

public final class StandinLuckPerms {

    public static final String DEFAULT_GROUP = "default";

    /** Primary groups that were set; a user without an entry is in DEFAULT_GROUP. */
    private static final Map<UUID, String> PRIMARY_GROUPS = new ConcurrentHashMap<>();

    private static LuckPerms luckPerms;

    private StandinLuckPerms() {
    }

    /**
     * Registers the stand-in with LuckPermsProvider (its register method is package-private) and adds the
     * console command "lp" to the server. Each call starts with no groups set, so every server (and test)
     * begins with all users in "default".
     */
    public static synchronized void register(StandinServer server) {
        PRIMARY_GROUPS.clear();
        if (luckPerms == null) luckPerms = proxy(LuckPerms.class, StandinLuckPerms::luckPermsCall);
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, luckPerms);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not register the LuckPerms stand-in", e);
        }
        server.registerCommand("lp", lpCommand());
    }

    /** The user's primary group: the one set last, else "default". */
    public static String primaryGroup(UUID uuid) {
        return PRIMARY_GROUPS.getOrDefault(uuid, DEFAULT_GROUP);
    }

    /** Sets the user's primary group (as "lp user <name> group add <group>" does); stored lower case. */
    public static void setPrimaryGroup(UUID uuid, String group) {
        PRIMARY_GROUPS.put(uuid, group.toLowerCase(Locale.ROOT));
    }

    /* ---- the console command ---- */

    private static CommandExecutor lpCommand() {
        return (sender, command, label, args) -> {
            if (args.length == 5 && args[0].equalsIgnoreCase("user") && args[2].equalsIgnoreCase("group")
                    && args[3].equalsIgnoreCase("add")) {
                UUID uuid = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
                setPrimaryGroup(uuid, args[4]);
                sender.sendMessage("[LP] " + args[1] + " ist jetzt in der Gruppe " + primaryGroup(uuid) + ".");
                return true;
            }
            sender.sendMessage("[LP] Nutze: lp user <name> group add <group>");
            return true;
        };
    }

    /* ---- the API objects (proxies) ---- */

    private static Object luckPermsCall(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "getUserManager" -> USER_MANAGER;
            default -> unsupported("LuckPerms", method);
        };
    }

    private static final UserManager USER_MANAGER = proxy(UserManager.class, StandinLuckPerms::userManagerCall);

    private static Object userManagerCall(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "getUser" -> user((UUID) args[0]);
            default -> unsupported("UserManager", method);
        };
    }

    private static User user(UUID uuid) {
        return proxy(User.class, (proxy, method, args) -> switch (method.getName()) {
            case "getPrimaryGroup" -> primaryGroup(uuid);
            default -> unsupported("User", method);
        });
    }

    /** A proxy of the interface that answers through the handler. */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object unsupported(String type, Method method) {
        throw new UnsupportedOperationException("LuckPerms stand-in: " + type + "." + method.getName() + " is not provided");
    }
}
