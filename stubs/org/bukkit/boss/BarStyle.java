// Bukkit stand-in (README).
package org.bukkit.boss;

public enum BarStyle {
    SOLID
}
