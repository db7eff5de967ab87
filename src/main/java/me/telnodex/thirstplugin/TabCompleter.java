/*
 * Picks candidates from the argument count and, past the first word, from the subcommand typed,
 * then filters them by the last argument. Any other combination, such as a fourth word, returns an
 * empty list.
 */
package me.telnodex.thirstplugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Completes /thirst: subcommands first, then online player names, then on/off for toggle.
 */
public class TabCompleter implements org.bukkit.command.TabCompleter {
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(Arrays.asList("set", "add", "take", "get", "setitem", "reload", "toggle"));
        }
        else if (args.length == 2 && Arrays.asList("set", "add", "take", "get", "toggle").contains(args[0])) {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                options.add(player.getName());
            }
        }
        else if (args.length == 3 && args[0].equals("toggle")) {
            options.addAll(Arrays.asList("on", "off"));
        }
        //keeps only the entries that start with what is typed so far
        options.removeIf(option -> !option.startsWith(args[args.length - 1]));
        return options;
    }
}
