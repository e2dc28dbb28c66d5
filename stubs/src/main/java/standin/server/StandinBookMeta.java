/* Stand-in for the Paper server: the book meta behind org.bukkit.inventory.meta.BookMeta (title, author, pages). */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class StandinBookMeta extends StandinItemMeta implements BookMeta {
    private String title;
    private String author;
    private final List<String> pages = new ArrayList<>();

    /** Copies name, lore and enchantments of from, and title, author and pages if it is a book meta. */
    public StandinBookMeta(ItemMeta from) {
        super(from);
        if (from instanceof StandinBookMeta book) {
            title = book.title;
            author = book.author;
            pages.addAll(book.pages);
        }
    }

    @Override
    protected String metaType() {
        return "BOOK_SIGNED";
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && title == null && author == null && pages.isEmpty();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean setTitle(String title) {
        // Any title length is stored and true is returned; the server's signed book meta rejects
        // titles over 32 characters and returns false.
        this.title = title;
        return true;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public void setPages(List<String> pages) {
        this.pages.clear();
        if (pages != null) this.pages.addAll(pages);
    }

    @Override
    public StandinBookMeta clone() {
        return new StandinBookMeta(this);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (title != null) map.put("title", title);
        if (author != null) map.put("author", author);
        if (!pages.isEmpty()) map.put("pages", new ArrayList<>(pages));
        return map;
    }

    @Override
    protected void read(Map<String, Object> map) {
        super.read(map);
        if (map.get("title") != null) title = String.valueOf(map.get("title"));
        if (map.get("author") != null) author = String.valueOf(map.get("author"));
        if (map.get("pages") instanceof List) pages.addAll(strings((List<?>) map.get("pages")));
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        StandinBookMeta other = (StandinBookMeta) o;
        return Objects.equals(title, other.title) && Objects.equals(author, other.author) && pages.equals(other.pages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), title, author, pages);
    }
}
