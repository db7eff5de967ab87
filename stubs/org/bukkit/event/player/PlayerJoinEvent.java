// Bukkit stand-in (README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    /**
     * Ignores joinMessage, unlike Bukkit.
     */
    public PlayerJoinEvent(Player player, String joinMessage) {
        super(player);
    }
}
