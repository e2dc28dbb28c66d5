/* Stand-in for the Paper/Bukkit API (org.bukkit.Sound): only the sounds this plug-in uses. */
package org.bukkit;

public enum Sound {
    BLOCK_BUBBLE_COLUMN_BUBBLE_POP, BLOCK_CHISELED_BOOKSHELF_HIT, BLOCK_ENCHANTMENT_TABLE_USE,
    ENTITY_MINECART_INSIDE, ENTITY_PLAYER_LEVELUP, UI_TOAST_CHALLENGE_COMPLETE
}
