/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.meta.BookMeta): only the members this plug-in calls. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean hasTitle();

    String getTitle();

    /** Always accepted here; returns true. */
    boolean setTitle(String title);

    boolean hasAuthor();

    String getAuthor();

    void setAuthor(String author);

    boolean hasPages();

    /** Page numbers start at 1. */
    String getPage(int page);

    /** A copy of the pages. */
    List<String> getPages();

    void setPages(List<String> pages);

    void setPages(String... pages);

    void addPage(String... pages);

    int getPageCount();

    @Override
    BookMeta clone();
}
