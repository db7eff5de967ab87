// Bukkit stand-in (README): an online player; the console sets its public state.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    public boolean sprinting;
    public int fireTicks;
    public int skyLight = 15;
    public String world = "world";
    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean op;
    public final Set<String> permissions = new HashSet<>();
    /** Active effects and the ticks each has left. */
    public final Map<PotionEffectType, Integer> effects = new EnumMap<>(PotionEffectType.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private final String name;
    private final PrintStream out;
    private double health = 20;
    private EntityDamageEvent lastDamageCause;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    /** One server tick: the fire burns down and effects run out. */
    public void tick() {
        fireTicks = Math.max(0, fireTicks - 1);
        effects.replaceAll((type, ticks) -> ticks - 1);
        effects.values().removeIf(ticks -> ticks <= 0);
    }

    /** Offline-mode UUID, the same for a name in every run. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    /**
     * Builds a new World each call, unlike Bukkit, which returns the loaded world itself.
     */
    public Location getLocation() {
        return new Location(new World(world), skyLight);
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * An op passes every check here; a Bukkit operator lacks permissions whose default is false.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || op;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Fires no EntityDamageEvent and sets no last damage cause, unlike Bukkit.
     */
    public void damage(double amount) {
        setHealth(Math.max(0, health - amount));
    }

    public double getHealth() {
        return health;
    }

    /** Reaching 0 from above fires PlayerDeathEvent and prints its message. */
    public void setHealth(double health) {
        // Any value is accepted; Bukkit throws for health below 0 or above the maximum.
        boolean dies = this.health > 0 && health <= 0;
        this.health = health;
        if (dies) {
            PlayerDeathEvent event = new PlayerDeathEvent(this);
            Bukkit.getServer().getPluginManager().callEvent(event);
            out.println("death: " + event.getDeathMessage());
        }
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect.getDuration());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + message);
    }
}
