/* Stand-in for the Paper/Bukkit API (org.bukkit.inventory.ItemStack): only the members this plug-in calls. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.server.StandinItemMeta;

/** A stack: material, amount and meta (null while nothing is set). */
public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
    }

    /** The damage value is ignored here (legacy colour data no longer exists). */
    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount);
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** The material's stack size: 1 for tools, armour, filled buckets, potions ...; 16 for a few; else 64. */
    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta (an empty one if none is set), or null for AIR. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta == null ? StandinItemMeta.forType(type, null) : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** Stores a copy fitted to this stack's material; null or an empty meta clears it. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null || type.isAir()) {
            meta = null;
            return true;
        }
        StandinItemMeta copy = StandinItemMeta.forType(type, itemMeta);
        meta = copy.isEmpty() ? null : copy;
        return true;
    }

    /** Throws IllegalArgumentException for a level outside the enchantment's range. */
    public void addEnchantment(Enchantment ench, int level) {
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
                    + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        }
        ItemMeta m = getItemMeta();
        if (m == null) return;
        m.addEnchant(ench, level, true);
        setItemMeta(m);
    }

    /** Same material and meta; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return type == other.type && Objects.equals(meta, other.meta);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemStack)) return false;
        ItemStack other = (ItemStack) o;
        return amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }

    /** type name, amount (when not 1) and meta (as a plain map). */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) map.put("amount", amount);
        if (meta != null) map.put("meta", meta.serialize());
        return map;
    }

    /** Reads what serialize() wrote; "meta" may be an ItemMeta or a map. */
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf(String.valueOf(args.get("type"))));
        Object amount = args.get("amount");
        if (amount instanceof Number) stack.setAmount(((Number) amount).intValue());
        Object m = args.get("meta");
        if (m instanceof ItemMeta) {
            stack.setItemMeta((ItemMeta) m);
        } else if (m != null) {
            stack.setItemMeta(StandinItemMeta.deserialize(StandinItemMeta.asMap(m)));
        }
        return stack;
    }
}
