// Bukkit stand-in (README).
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds only the main hand, unlike Bukkit.
 */
public class PlayerInventory {
    private ItemStack itemInMainHand = new ItemStack(Material.AIR, 0);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        itemInMainHand = item;
    }
}
