/*
 * Swaps the death message for the configured thirst message when a player dies from custom-cause
 * damage while their thirst bar is at zero, the state that the plugin's dehydrate loop produces.
 */
package me.telnodex.thirstplugin;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {
    ThirstPlugin plugin;
    HashMap<UUID, BossBar> thirstMap;

    public DeathListener(ThirstPlugin thirstPlugin) {
        plugin = thirstPlugin;
        // Holds the plugin's own map object, so bars that the plugin adds or changes later are
        // seen here too.
        thirstMap = plugin.thirstMap;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        //checks if death reason was custom damage and if thirst level was zero
        if (player.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.CUSTOM && thirstMap.get(player.getUniqueId()).getProgress() == 0) {
            //death message
            e.setDeathMessage(player.getName() + plugin.msg.getString("playerDie"));
        }
    }
}
