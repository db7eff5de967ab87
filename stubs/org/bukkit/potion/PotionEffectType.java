// Bukkit stand-in (README).
package org.bukkit.potion;

public enum PotionEffectType {
    CONFUSION
}
