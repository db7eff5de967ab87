/*
 * Handles the thirst admin command: the first argument picks a subcommand, and each subcommand
 * checks its own permission and argument count before it reads or changes the shared UUID-to-bar
 * map, the plugin's item-value config or its stopped list. Thirst levels are typed as percentages
 * but stored as bar progress from 0 to 1, so numeric arguments are divided by 100 and clamped.
 * Player names go through getPlayer, which reports an unknown name and returns null. Every path
 * returns true, so the server never prints the command's usage text itself.
 */
package me.telnodex.thirstplugin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ThirstCommand implements CommandExecutor {
    /**
     * Same map instance the plugin fills on join and drains each run, so changing a bar's progress
     * here is the player's thirst change.
     */
    HashMap<UUID, BossBar> thirstMap;
    ThirstPlugin plugin;
    public ThirstCommand(HashMap<UUID, BossBar> thirst, ThirstPlugin thirstPlugin) {
        this.thirstMap = thirst;
        this.plugin = thirstPlugin;
    }
    @Override
    public boolean onCommand(@NotNull CommandSender sender,@NotNull Command command, @NotNull String label,@NotNull String[] args) {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, and the catch at the
        // end sends the subcommand list instead.
        try {
            switch (args[0]) {
                case "reload":
                    if (!sender.hasPermission("thirst.admin.reload")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    // The config is reloaded first so the title and color read below come from the
                    // file as it now stands; messages are reloaded into the same msg object, and a
                    // failure there only prints the stack trace and carries on.
                    plugin.reloadConfig();
                    try {
                        plugin.msg.load(plugin.messagesFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getConfigurationSection("ThirstBar").getString("title"));
                    // valueOf needs an exact constant name, hence the upper-casing; a config value
                    // of blue becomes BLUE.
                    BarColor color = BarColor.valueOf(plugin.getConfig().getConfigurationSection("ThirstBar").getString("color").toUpperCase(Locale.ROOT));
                    // Existing bars are updated in place because each player's bar is created only
                    // once, on join; bars made later read the same settings from the config.
                    for (Map.Entry<UUID, BossBar> entry : thirstMap.entrySet()) {
                        entry.getValue().setTitle(title);
                        entry.getValue().setColor(color);
                    }
                    sender.sendMessage(plugin.msg.getString("reloaded"));
                    return true;
                case "setitem":
                    if (!sender.hasPermission("thirst.admin.setitem")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 2) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    if (!(sender instanceof Player)) {
                        sender.sendMessage(plugin.msg.getString("invalidSender"));
                        return true;
                    }

                    // Only the held item counts; an empty hand gives AIR, which fails the type
                    // check below and gets the invalidItem message.
                    ItemStack item = ((Player) sender).getInventory().getItemInMainHand().clone();
                    // Only drinkable or edible items can be given a value, since the plugin
                    // applies these values only when an item is consumed.
                    if (item.getType().equals(Material.POTION) || item.getType().equals(Material.MILK_BUCKET) || item.getType().isEdible()) {
                        double value;
                        try {
                            // The argument is a percentage: 40 becomes 0.4, -10 is clamped to 0
                            // and 250 to 1, so the stored value lies between 0 and 1.
                            value = Double.parseDouble(args[1]) / 100;
                            if (value < 0) {
                                value = 0;
                            }
                            if (value > 1) {
                                value = 1;
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(plugin.msg.getString("invalidValue"));
                            return true;
                        }
                        // The copy's amount is forced to 1 before the key is built, so the key matches
                        // onDrink's lookup, which also sets the amount to 1. The held stack keeps its amount.
                        item.setAmount(1);
                        // Stores the value in the plugin's item config in memory; it reaches disk
                        // only when the plugin saves that config on disable.
                        plugin.itm.set(item.toString(), value);
                        sender.sendMessage(plugin.msg.getString("itemSet"));
                    } else {
                        sender.sendMessage(plugin.msg.getString("invalidItem"));
                    }
                    return true;
                case "set":
                    if (!sender.hasPermission("thirst.admin.edit")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 3) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    // getPlayer has already told the sender about an unknown name, so a null
                    // target only needs to end the command.
                    Player target = getPlayer(args[1], sender);
                    if (target == null) {
                        return true;
                    }
                    double value;
                    try {
                        // Sets an absolute level regardless of the current one, e.g. an argument
                        // of 75 gives progress 0.75.
                        value = Double.parseDouble(args[2]) / 100;
                        if (value < 0) {
                            value = 0;
                        }
                        if (value > 1) {
                            value = 1;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage(plugin.msg.getString("invalidValue"));
                        return true;
                    }
                    // The target is online, so the join handler has already put a bar for them in
                    // the map.
                    thirstMap.get(target.getUniqueId()).setProgress(value);
                    sender.sendMessage(plugin.msg.getString("thirstSet"));
                    return true;
                case "add":
                    if (!sender.hasPermission("thirst.admin.edit")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 3) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    // Looked up directly rather than through getPlayer, so an unknown name here is
                    // answered with the fewPlayer message.
                    Player target1 = Bukkit.getPlayerExact(args[1]);
                    if (target1 == null) {
                        sender.sendMessage(plugin.msg.getString("fewPlayer"));
                        return true;
                    }
                    double value1;
                    try {
                        // Adds to the current level: at 0.5, an argument of 30 gives 0.8, and 70
                        // would give 1.2, which is clamped to 1.
                        value1 = (thirstMap.get(target1.getUniqueId()).getProgress() + Double.parseDouble(args[2]) / 100);
                        if (value1 < 0) {
                            value1 = 0;
                        }
                        if (value1 > 1) {
                            value1 = 1;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage(plugin.msg.getString("invalidValue"));
                        return true;
                    }
                    thirstMap.get(target1.getUniqueId()).setProgress(value1);
                    sender.sendMessage(plugin.msg.getString("thirstSet"));
                    return true;
                case "take":
                    if (!sender.hasPermission("thirst.admin.edit")) {
                            sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 3) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    Player target2 = getPlayer(args[1], sender);
                    if (target2 == null) {
                        return true;
                    }
                    double value2;
                    try {
                        // Subtracts from the current level: at 0.5, an argument of 30 gives 0.2
                        // and 80 gives -0.3, which is clamped to 0; a negative argument raises the
                        // level instead.
                        value2 = (thirstMap.get(target2.getUniqueId()).getProgress() - Double.parseDouble(args[2]) / 100);
                        if (value2 < 0) {
                            value2 = 0;
                        }
                        if (value2 > 1) {
                            value2 = 1;
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage(plugin.msg.getString("invalidValue"));
                        return true;
                    }
                    thirstMap.get(target2.getUniqueId()).setProgress(value2);
                    sender.sendMessage(plugin.msg.getString("thirstSet"));
                    return true;
                case "get":
                    if (!sender.hasPermission("thirst.admin.edit")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 2) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    Player target3 = getPlayer(args[1], sender);
                    if (target3 == null) {
                        return true;
                    }
                    // Shows the level as a percentage, e.g. progress 0.25 prints 25.0.
                    sender.sendMessage(target3.getName() + plugin.msg.getString("playerThirst") + thirstMap.get(target3.getUniqueId()).getProgress()*100);
                    return true;
                case "toggle":
                    if (!sender.hasPermission("thirst.admin.toggle")) {
                        sender.sendMessage(plugin.msg.getString("fewPermissions"));
                        return true;
                    }
                    if (args.length < 3) {
                        sender.sendMessage(plugin.msg.getString("fewArguments"));
                        return true;
                    }
                    Player target4 =  getPlayer(args[1], sender);
                    if (target4 == null) {
                        return true;
                    }
                    // The stopped list makes dehydrate skip a player entirely, so off freezes
                    // their level and on lets it drain again.
                    switch (args[2]) {
                        case "on":
                            plugin.stopped.remove(target4.getUniqueId());
                            break;
                        case "off":
                            // Added only if absent, so the list holds each UUID at most once and
                            // the single remove done by on, quit or kick clears it.
                            if (!plugin.stopped.contains(target4.getUniqueId())) {
                                plugin.stopped.add(target4.getUniqueId());
                            }
                            break;
                        default:
                            sender.sendMessage(plugin.msg.getString("invalidArgument"));
                            return true;
                    }
                    // Echoes the raw argument, which the default case has already limited to on or
                    // off.
                    sender.sendMessage(plugin.msg.getString("thirstToggle") + args[2]);
                    return true;
                default:
                    // Unknown subcommands get the list of valid ones.
                    sender.sendMessage("set, add, take, get, setitem, reload, toggle");
                    return true;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            sender.sendMessage("set, add, take, get, setitem, reload, toggle");
            return true;
        }
    }
    /**
     * Resolves an exact online player name; when none matches, it sends invalidPlayer itself and
     * returns null, leaving callers only to stop.
     */
    Player getPlayer(String playerName, CommandSender sender) {
        Player target =  Bukkit.getPlayerExact(playerName);
        if (target == null) {
            sender.sendMessage(plugin.msg.getString("invalidPlayer"));
        }
        return target;
    }
}
