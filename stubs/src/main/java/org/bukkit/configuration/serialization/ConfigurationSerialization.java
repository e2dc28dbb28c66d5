/*
 * Stand-in for the Paper/Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): the
 * registry of serializable classes. A serialized object is a map whose "==" key names its alias (the class
 * name). Location and ItemStack are registered from the start; an alias that is not registered is tried as a
 * class name.
 */
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private static final Map<String, Class<? extends ConfigurationSerializable>> BY_ALIAS = new ConcurrentHashMap<>();

    static {
        registerClass(Location.class);
        registerClass(ItemStack.class);
    }

    protected ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        BY_ALIAS.put(clazz.getName(), clazz);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        // This is always the class name here, whereas Bukkit's alias honours a SerializableAs
        // annotation on the class.
        return clazz.getName();
    }

    /** The registered class, else a serializable class of that name, else null. */
    @SuppressWarnings("unchecked")
    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> c = BY_ALIAS.get(alias);
        if (c != null) return c;
        for (ClassLoader loader : new ClassLoader[] {Thread.currentThread().getContextClassLoader(),
                ConfigurationSerialization.class.getClassLoader()}) {
            try {
                Class<?> found = Class.forName(alias, true, loader);
                if (ConfigurationSerializable.class.isAssignableFrom(found)) return (Class<? extends ConfigurationSerializable>) found;
            } catch (ClassNotFoundException | RuntimeException | LinkageError ignored) {
                // try the next loader
            }
        }
        return null;
    }

    /** Builds the object named by the map's "==" key; null (and a logged warning) when that fails. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        Class<? extends ConfigurationSerializable> clazz = alias == null ? null : getClassByAlias(alias.toString());
        // A missing or unknown alias gives null and a logged warning here, whereas Bukkit throws
        // an IllegalArgumentException.
        if (clazz == null) {
            log("No serializable class for alias '" + alias + "'", null);
            return null;
        }
        return deserializeObject(args, clazz);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
        try {
            for (String name : new String[] {"deserialize", "valueOf"}) {
                Method m = findStatic(clazz, name);
                if (m != null) return (ConfigurationSerializable) m.invoke(null, args);
            }
            Constructor<? extends ConfigurationSerializable> ctor = clazz.getDeclaredConstructor(Map.class);
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            log("Could not deserialize " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            log("Could not deserialize " + clazz.getName(), e);
        }
        return null;
    }

    private static Method findStatic(Class<?> clazz, String name) {
        try {
            Method m = clazz.getDeclaredMethod(name, Map.class);
            if (!Modifier.isStatic(m.getModifiers()) || !ConfigurationSerializable.class.isAssignableFrom(m.getReturnType())) return null;
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static void log(String message, Throwable t) {
        Logger logger = Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger("ConfigurationSerialization");
        logger.log(Level.WARNING, message + (t != null ? ": " + t : ""));
    }
}
