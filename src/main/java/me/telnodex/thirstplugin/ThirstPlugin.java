/*
 * Runs a per-player thirst meter shown as a boss bar whose progress, from 1 down to 0, is the
 * thirst level. On enable it prepares the config and message files, loads saved levels, item
 * values and messages, starts a repeating dehydrate task and gives each online player a bar. On
 * disable it writes every bar's level back out. Joining creates or reattaches a bar, dehydrate
 * drains it and hurts players at zero, drinking refills it and respawning fills it again, while
 * the map and the stopped list are shared with the command handler.
 */
package me.telnodex.thirstplugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.tchristofferson.configupdater.ConfigUpdater;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ThirstPlugin extends JavaPlugin implements Listener {
    /**
     * Keyed by player UUID; entries are never removed, so a player's bar survives leaving and is
     * reused when they return.
     */
    HashMap<UUID, BossBar> thirstMap = new HashMap<>();
    /**
     * Players whose thirst is paused by the toggle command; quitting or being kicked takes them
     * out.
     */
    ArrayList<UUID> stopped = new ArrayList<>();
    File saveFile = new File("plugins//ThirstPlugin//savedThirst.yml");
    File itemFile = new File("plugins//ThirstPlugin//savedItems.yml");
    File messagesFile = new File("plugins//ThirstPlugin//messages.yml");
    FileConfiguration sav;
    FileConfiguration itm;
    FileConfiguration msg;
    @Override
    public void onEnable() {
        System.out.println("Thirst plugin started");
        //saves config files
        getConfig().options().copyDefaults();
        saveDefaultConfig();

        File configFile = new File(getDataFolder(), "config.yml");
        File messagesFile = new File(getDataFolder(), "messages.yml");
        // Writes the bundled messages.yml only when no file exists yet, since the replace flag is
        // false.
        saveResource("messages.yml", false);
        try {
            // Merges keys added to the bundled files into the user's copies; WorldMultiplier is
            // passed as an ignored section, so the user's own world entries are left as they are.
            ConfigUpdater.update(this, "config.yml", configFile, Collections.singletonList("WorldMultiplier"));
            ConfigUpdater.update(this, "messages.yml", messagesFile, Collections.emptyList());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-reads config.yml so getConfig reflects the file after the update.
        reloadConfig();
        sav = YamlConfiguration.loadConfiguration(saveFile);
        itm = YamlConfiguration.loadConfiguration(itemFile);
        msg = YamlConfiguration.loadConfiguration(messagesFile);
        //schedules repeating event to increase thirst
        getServer().getScheduler().scheduleSyncRepeatingTask(this, this::dehydrate, getConfig().getInt("JoinDelay"), 20);
        //allows this class to intercept events
        getServer().getPluginManager().registerEvents(this, this);
        // Players already online when the plugin is enabled (a reload) get their bar as on join.
        for (Player player : getServer().getOnlinePlayers()) {
            // onJoin reads only the event's player, so the null join message has no effect.
            onJoin(new PlayerJoinEvent(player, null));
        }
        //sets executor and tab completer class
        this.getCommand("thirst").setExecutor(new ThirstCommand(thirstMap, this));
        this.getCommand("thirst").setTabCompleter(new TabCompleter());

        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
    }

    @Override
    public void onDisable() {
        //saves thirst information by player in config file
        for (Map.Entry<UUID, BossBar> entry : thirstMap.entrySet()) {
            // Each level is stored under the UUID string, the same key onJoin looks up; players
            // who left are included, since their bars stay in the map.
            sav.set(String.valueOf(entry.getKey()), entry.getValue().getProgress());
        }
        try {
            sav.save(saveFile);
            itm.save(itemFile);
            msg.save(messagesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("Thirst plugin shut down");
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // A bar is built once per UUID; on later joins the existing bar is reattached and keeps
        // its current level.
        if (!thirstMap.containsKey(player.getUniqueId())) {
            //loads title and color via config
            String title = ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("ThirstBar").getString("title"));
            BarColor color = BarColor.valueOf(getConfig().getConfigurationSection("ThirstBar").getString("color").toUpperCase(Locale.ROOT));
            BossBar thirstBar = Bukkit.createBossBar(title, color, BarStyle.SOLID);
            //gets saved thirst level
            if (sav.contains(player.getUniqueId().toString())) {
                // Without a saved entry, the new bar keeps its default full progress, so
                // first-time players start at full.
                thirstBar.setProgress(sav.getDouble(player.getUniqueId().toString()));
            }
            thirstBar.addPlayer(player);
            thirstBar.setVisible(true);
            thirstMap.put(player.getUniqueId(), thirstBar);
        }
        else {
            BossBar thirstBar = thirstMap.get(player.getUniqueId());
            thirstBar.addPlayer(player);
            thirstBar.setVisible(true);
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player target = event.getPlayer();
        // Clears a toggle-off so the player drains normally after coming back; the bar itself
        // stays in the map.
        stopped.remove(target.getUniqueId());
    }

    @EventHandler
    public void onKick(PlayerKickEvent event) {
        Player target = event.getPlayer();
        // Kicked players have their toggle-off cleared in the same way.
        stopped.remove(target.getUniqueId());
    }

    //repeating function which reduces thirst level of every player
    public void dehydrate() {
        //loops through every online player
        for (Player player : getServer().getOnlinePlayers()) {
            // Toggled-off players are skipped entirely: no drain, no damage and no change to
            // visibility.
            if (stopped.contains(player.getUniqueId())) {
                continue;
            }
            //gets the extra multiplier when the player is sprinting, below the sky or on fire
            BossBar thirstBar = thirstMap.get(player.getUniqueId());
            boolean sprinting = player.isSprinting();
            // Full sky light on the block above the feet means nothing overhead blocks the sky.
            boolean onSun = player.getLocation().getBlock().getRelative(0, 1, 0).getLightFromSky() == 15;
            boolean onFire = 0 < player.getFireTicks();
            double worldMultiplier;
            // Worlds missing from the WorldMultiplier section use 1; a value of 0 turns thirst off
            // in that world.
            if (getConfig().getConfigurationSection("WorldMultiplier").contains(player.getLocation().getWorld().getName())) {
                worldMultiplier = getConfig().getConfigurationSection("WorldMultiplier").getDouble(player.getLocation().getWorld().getName());
            }
            else {
                worldMultiplier = 1;
            }
            if (worldMultiplier == 0 && thirstBar.isVisible()) {
                thirstBar.setVisible(false);
            }
            if (worldMultiplier != 0 && !thirstBar.isVisible()) {
                thirstBar.setVisible(true);
            }
            // The factors multiply: with SprintMultiplier 2 and SunMultiplier 1.5, a sprinting
            // player in the open in a world set to 1 gets 3.
            double multiplier = (sprinting ?  getConfig().getDouble("SprintMultiplier") : 1) * (onSun ?  getConfig().getDouble("SunMultiplier") : 1) * (onFire ?  getConfig().getDouble("FireMultiplier") : 1) * worldMultiplier;
            //doesnt decrease thirst if the user is in creative or spectator and CreativeThirst is disabled
            if (!getConfig().getBoolean("CreativeThirst")){
                if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) {
                    multiplier = 0;
                }
            }
            //doesnt decrease thirst if user has bypass permission,
            //unless the user is opped and OpThirst is enabled
            if (player.hasPermission("thirst.bypass") && (!getConfig().getBoolean("OpThirst") || !player.isOp())) {
                multiplier = 0;
            }
            // The final visibility follows the multiplier, so the bar is shown only while thirst
            // applies to this player.
            thirstBar.setVisible(multiplier != 0);
            if (thirstBar.getProgress() > 0) {
                // DefaultSpeed is a percentage per run: at 0.5 with multiplier 3, progress drops
                // by 0.005 × 3 = 0.015 every 20 ticks; the upper clamp matters only when a
                // negative multiplier makes the level rise.
                double newThirst = thirstBar.getProgress() - (getConfig().getDouble("DefaultSpeed") / 100) * multiplier;
                if (newThirst < 0) {
                    newThirst = 0;
                }
                if (newThirst > 1) {
                    newThirst = 1;
                }
                //sets new thirst level
                thirstBar.setProgress(newThirst);
            }
            else {
                //does not damage when bypassed
                if (multiplier > 0) {
                    //tiny damage so the player hears a hurt sound
                    if (getConfig().getBoolean("HurtSound")) {
                        player.damage(0.01);
                    }
                    //sets custom event damage cause so other listeners know why the damage was triggered
                    EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.CUSTOM, 1);
                    // DeathListener checks for this CUSTOM cause together with an empty bar to
                    // choose the thirst death message.
                    player.setLastDamageCause(event);
                    //kills the player instantly when InstantDeath is enabled
                    if (getConfig().getBoolean("InstantDeath")) {
                        player.damage(player.getHealth());
                    }
                    else {
                        // Without InstantDeath, the built event is only passed to listeners; the
                        // actual health loss is applied just below.
                        Bukkit.getServer().getPluginManager().callEvent(event);
                    }
                    // Takes one health point per run, floored at 0 because setHealth rejects
                    // negative values.
                    double newHealth = player.getHealth() - 1;
                    if (newHealth < 0) {
                        newHealth = 0;
                    }
                    player.setHealth(newHealth);
                    if (getConfig().getBoolean("Nausea")) {
                        // Nausea lasts 80 ticks at amplifier 1, flagged ambient and shown without
                        // particles.
                        player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 80, 1, true, false));
                    }
                }
            }
        }
    }

    //drinking event
    @EventHandler
    public void onDrink(PlayerItemConsumeEvent event) {
        ItemStack item = event.getItem();
        // The amount is set to 1 so the toString key matches the one the setitem command stored.
        item.setAmount(1);
        BossBar thirstBar = thirstMap.get(event.getPlayer().getUniqueId());
        // A value set by command for this exact item takes priority over the default potion value.
        if (itm.contains(item.toString())) {
            double newThirst = thirstBar.getProgress() + itm.getDouble(item.toString());
            // Only the upper end is clamped, since stored item values already lie between 0 and 1;
            // e.g. 0.7 plus 0.5 becomes 1.
            if (newThirst > 1) {
                newThirst = 1;
            }
            thirstBar.setProgress(newThirst);
        }
        else if (item.getType() == Material.POTION && getConfig().getConfigurationSection("DefaultThirstItem").getBoolean("Enable")) {
            // The default Value is a percentage, so 25 adds 0.25.
            double newThirst = thirstBar.getProgress() + (getConfig().getConfigurationSection("DefaultThirstItem").getDouble("Value") / 100);
            if (newThirst > 1) {
                newThirst = 1;
            }
            thirstBar.setProgress(newThirst);
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        // A respawned player starts with a full bar.
        thirstMap.get(event.getPlayer().getUniqueId()).setProgress(1);
    }
}
