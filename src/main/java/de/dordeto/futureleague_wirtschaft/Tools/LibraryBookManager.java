/*
 * Builds random written books from books.yml in the plugin data folder, copying the bundled
 * default the first time. Each call picks one entry under "books" at random, wraps its page
 * strings to at most 256 characters, keeps at most 100 pages and returns a new item, or null when
 * there is nothing usable. reload re-reads the file after edits.
 */
package de.dordeto.futureleague_wirtschaft.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class LibraryBookManager {

    private final JavaPlugin plugin;
    private final File file;
    private static final int MAX_PAGE_LENGTH = 256;
    private static final int MAX_PAGES = 100;

    private YamlConfiguration config;
    private final Random random = new Random();

    public LibraryBookManager(JavaPlugin wirtschaftsPlugin) {
        this.plugin = wirtschaftsPlugin;
        this.file = new File(wirtschaftsPlugin.getDataFolder(), "books.yml");

        createFileIfMissing();
        loadConfig();
    }

    private void createFileIfMissing() { // first time only, copies the bundled default
        if (file.exists())
            return;

        plugin.getDataFolder().mkdirs();
        plugin.saveResource("books.yml", false);
    }

    private void loadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public ItemStack getRandomBook() {

        // Null comes back when the section is missing or empty or when the randomly chosen entry
        // has no pages; the pick is not retried with another entry, so callers must handle null.
        if (!config.contains("books")) {
            return null;
        }

        Set<String> keys = config.getConfigurationSection("books").getKeys(false);

        if (keys.isEmpty()) {
            return null;
        }


        List<String> ids = new ArrayList<>(keys);
        String id = ids.get(random.nextInt(ids.size()));

        String path = "books." + id;

        // Missing title or author fall back to these defaults instead of failing.
        String title = config.getString(path + ".title", "Unbekannt");
        String author = config.getString(path + ".author", "FutureLeague");

        List<String> rawPages = config.getStringList(path + ".pages");
        if (rawPages.isEmpty())
            return null;


        List<String> pages = splitIntoBookPages(rawPages);
        // Truncation happens after splitting, so the cap counts the wrapped pages, not the raw
        // entries.
        if (pages.size() > MAX_PAGES) {
            pages = pages.subList(0, MAX_PAGES);
        }

        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();

        meta.setTitle(title);
        meta.setAuthor(author);
        meta.setPages(pages);

        book.setItemMeta(meta);
        return book;
    }

    public void reload() {
        loadConfig();
    }

    /**
     * Pages of up to 256 characters pass through untouched; longer ones are cut at the last space
     * at or before index 256 and both sides trimmed. Example: 600 characters with spaces at 250
     * and 500 give pieces of 250, 249 and 99 characters.
     */
    private List<String> splitIntoBookPages(List<String> rawPages) {

        List<String> result = new ArrayList<>();

        for (String page : rawPages) {

            if (page.length() <= MAX_PAGE_LENGTH) {
                result.add(page);
                continue;
            }

            String remaining = page;

            while (remaining.length() > MAX_PAGE_LENGTH) {
                int splitAt = remaining.lastIndexOf(' ', MAX_PAGE_LENGTH);
                // lastIndexOf gives -1 when there is no space and 0 for only a leading space; both
                // fall back to a hard cut at 256 so each pass adds a non-empty piece.
                if (splitAt <= 0) {
                    splitAt = MAX_PAGE_LENGTH;
                }

                result.add(remaining.substring(0, splitAt).trim());
                remaining = remaining.substring(splitAt).trim();
            }

            // Trimming can leave nothing after the last cut, and an empty remainder is not added
            // as a page.
            if (!remaining.isEmpty()) {
                result.add(remaining);
            }
        }

        return result;
    }

}
