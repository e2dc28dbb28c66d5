/* Stand-in for the LuckPerms plug-in (net.luckperms.api): a LuckPerms registered with LuckPermsProvider that
 * answers only what this plug-in calls (a user's primary group, "default" unless set), plus the console
 * command "lp user <name> group add <group>". Everything else throws UnsupportedOperationException. */
package standin.luckperms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import standin.server.StandinServer;

public final class StandinLuckPerms {

    public static final String DEFAULT_GROUP = "default";

    /** Primary groups that were set; a user without an entry is in DEFAULT_GROUP. */
    private static final Map<UUID, String> PRIMARY_GROUPS = new ConcurrentHashMap<>();
    /** Names seen for a UUID (through the lp command or a loaded user), for User.getUsername. */
    private static final Map<UUID, String> NAMES = new ConcurrentHashMap<>();
    private static final Map<UUID, User> USERS = new ConcurrentHashMap<>();

    private static LuckPerms luckPerms;

    private StandinLuckPerms() {
    }

    /**
     * Registers the stand-in with LuckPermsProvider (its register method is package-private) and adds the
     * console command "lp" to the server. Each call starts with no groups set, so every server (and test)
     * begins with all users in "default".
     */
    public static synchronized void register(StandinServer server) {
        reset();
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

    /** The registered LuckPerms (the same object LuckPermsProvider.get() returns). */
    public static synchronized LuckPerms get() {
        if (luckPerms == null) luckPerms = proxy(LuckPerms.class, StandinLuckPerms::luckPermsCall);
        return luckPerms;
    }

    /** The user's primary group: the one set last, else "default". */
    public static String primaryGroup(UUID uuid) {
        return PRIMARY_GROUPS.getOrDefault(uuid, DEFAULT_GROUP);
    }

    /** Sets the user's primary group (as "lp user <name> group add <group>" does); stored lower case. */
    public static void setPrimaryGroup(UUID uuid, String group) {
        PRIMARY_GROUPS.put(uuid, group.toLowerCase(Locale.ROOT));
    }

    /** Forgets every group set so far. */
    public static void reset() {
        PRIMARY_GROUPS.clear();
        NAMES.clear();
        USERS.clear();
    }

    /* ---- the console command ---- */

    private static CommandExecutor lpCommand() {
        return (sender, command, label, args) -> {
            if (args.length == 5 && args[0].equalsIgnoreCase("user") && args[2].equalsIgnoreCase("group")
                    && args[3].equalsIgnoreCase("add")) {
                UUID uuid = uuidOf(args[1]);
                setPrimaryGroup(uuid, args[4]);
                sender.sendMessage("[LP] " + args[1] + " ist jetzt in der Gruppe " + primaryGroup(uuid) + ".");
                return true;
            }
            if (args.length == 3 && args[0].equalsIgnoreCase("user") && args[2].equalsIgnoreCase("info")) {
                sender.sendMessage("[LP] " + args[1] + ": Gruppe " + primaryGroup(uuidOf(args[1])));
                return true;
            }
            usage(sender);
            return true;
        };
    }

    private static void usage(CommandSender sender) {
        sender.sendMessage("[LP] Nutze: lp user <name> group add <group> | lp user <name> info");
    }

    /** The UUID of an online player of that name, else the server's offline player of that name. */
    private static UUID uuidOf(String name) {
        UUID uuid = null;
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            uuid = online.getUniqueId();
        } else {
            OfflinePlayer offline = Bukkit.getOfflinePlayer(name);
            if (offline != null) uuid = offline.getUniqueId();
        }
        if (uuid == null) uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        NAMES.put(uuid, name);
        return uuid;
    }

    /** The player's name as far as it is known (an online player, a name used in "lp", or the server's record). */
    private static String nameOf(UUID uuid) {
        String name = NAMES.get(uuid);
        if (name != null) return name;
        Player online = Bukkit.getPlayer(uuid);
        if (online != null) return online.getName();
        OfflinePlayer offline = Bukkit.getOfflinePlayer(uuid);
        return offline == null ? null : offline.getName();
    }

    /* ---- the API objects (proxies) ---- */

    private static Object luckPermsCall(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "getUserManager" -> USER_MANAGER;
            case "getServerName" -> Bukkit.getServer() == null ? "standin" : Bukkit.getServer().getName();
            default -> unsupported("LuckPerms", method);
        };
    }

    private static final UserManager USER_MANAGER = proxy(UserManager.class, StandinLuckPerms::userManagerCall);

    @SuppressWarnings("unchecked")
    private static Object userManagerCall(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getUser":
                if (args[0] instanceof UUID uuid) return user(uuid);
                String name = (String) args[0];
                Player online = Bukkit.getPlayerExact(name);
                return online == null ? null : user(online.getUniqueId());
            case "loadUser":
                return CompletableFuture.completedFuture(user((UUID) args[0]));
            case "isLoaded":
                return true;
            case "getLoadedUsers":
                return Set.copyOf(USERS.values());
            case "getUniqueUsers":
                return CompletableFuture.completedFuture(USERS.keySet().stream().collect(Collectors.toSet()));
            case "lookupUniqueId":
                return CompletableFuture.completedFuture(uuidOf((String) args[0]));
            case "lookupUsername":
                return CompletableFuture.completedFuture(nameOf((UUID) args[0]));
            case "saveUser":
                return CompletableFuture.completedFuture(null);
            case "modifyUser":
                ((Consumer<? super User>) args[1]).accept(user((UUID) args[0]));
                return CompletableFuture.completedFuture(null);
            case "cleanupUser":
                return null;
            default:
                return unsupported("UserManager", method);
        }
    }

    private static User user(UUID uuid) {
        return USERS.computeIfAbsent(uuid, id -> proxy(User.class, (proxy, method, args) -> switch (method.getName()) {
            case "getUniqueId" -> id;
            case "getUsername", "getFriendlyName" -> nameOf(id);
            case "getPrimaryGroup" -> primaryGroup(id);
            case "setPrimaryGroup" -> {
                setPrimaryGroup(id, (String) args[0]);
                yield DataMutateResult.SUCCESS;
            }
            default -> unsupported("User", method);
        }));
    }

    private interface Calls {
        Object call(Object proxy, Method method, Object[] args) throws Throwable;
    }

    /** A proxy of the interface: Object's methods by identity, then the given calls. */
    private static <T> T proxy(Class<T> type, Calls calls) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> "StandinLuckPerms." + type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                };
            }
            return calls.call(proxy, method, args);
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object unsupported(String type, Method method) {
        throw new UnsupportedOperationException("LuckPerms stand-in: " + type + "." + method.getName() + " is not provided");
    }
}
