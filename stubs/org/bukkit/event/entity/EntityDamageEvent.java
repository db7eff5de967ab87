// Bukkit stand-in (README).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final DamageCause cause;

    /**
     * Ignores damagee and damage, unlike Bukkit.
     */
    public EntityDamageEvent(Player damagee, DamageCause cause, double damage) {
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }

    public enum DamageCause {
        CUSTOM
    }
}
