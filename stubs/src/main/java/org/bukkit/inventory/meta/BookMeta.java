/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.meta.BookMeta): only the members this plug-in calls. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    String getTitle();

    /** Always accepted here; returns true. */
    boolean setTitle(String title);

    void setAuthor(String author);

    void setPages(List<String> pages);
}
