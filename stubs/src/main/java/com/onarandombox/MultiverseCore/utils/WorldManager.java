/* Stand-in for the Multiverse world manager type: the plug-in's main class only declares a field of it. */
package com.onarandombox.MultiverseCore.utils;

public class WorldManager {
}
