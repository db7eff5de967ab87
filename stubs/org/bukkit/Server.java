// Stand-in for a Minecraft server (see README): loads the plugin that plugin.yml names and drives it
// from console lines, one a line, until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<BossBar> bars = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final PrintStream out;
    private final CommandSender console;
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("console: " + message);
            }

            @Override
            public boolean hasPermission(String permission) {
                // Grants everything; a Bukkit console is an operator and still lacks permissions
                // whose default is false.
                return true;
            }

            @Override
            public String getName() {
                return "console";
            }
        };
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }

    /** Creates the plugin that plugin.yml names and enables it. */
    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line; what it throws is printed, as a server does. */
    public void run(String line) {
        try {
            execute(line);
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }

    private void execute(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            command(console, line.trim().substring(1), false);
            return;
        }
        if (words.length > 1 && words[1].startsWith("/")) {
            command(online.get(words[0]), line.trim().substring(words[0].length() + 2), false);
            return;
        }
        Player player = words[0].equals("join") ? new Player(words[1], out) : online.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join" -> {
                online.put(words[1], player);
                // The join message is null here, where a Bukkit server passes its joined line.
                pluginManager.callEvent(new PlayerJoinEvent(player, null));
            }
            case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(online.remove(words[1])));
            // Only PlayerKickEvent fires and the player is gone at once; on a Bukkit server a
            // kicked player also fires PlayerQuitEvent.
            case "kick" -> pluginManager.callEvent(new PlayerKickEvent(online.remove(words[1])));
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(words[2]);
            case "state" -> {
                switch (words[2]) {
                    case "sprint" -> player.sprinting = Boolean.parseBoolean(words[3]);
                    case "fire" -> player.fireTicks = Integer.parseInt(words[3]);
                    case "sky" -> player.skyLight = Integer.parseInt(words[3]);
                    case "world" -> player.world = words[3];
                    case "mode" -> player.gameMode = GameMode.valueOf(words[3].toUpperCase(Locale.ROOT));
                }
            }
            case "hold" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "eat" -> pluginManager.callEvent(new PlayerItemConsumeEvent(player, player.getInventory().getItemInMainHand()));
            case "respawn" -> {
                player.setHealth(20);
                player.effects.clear();
                pluginManager.callEvent(new PlayerRespawnEvent(player));
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    online.values().forEach(Player::tick);
                    scheduler.tick();
                }
            }
            case "look" -> {
                for (BossBar bar : bars) {
                    if (bar.getPlayers().contains(player)) {
                        out.printf(Locale.ROOT, "bar %s %s %.4f %s%n", bar.getTitle(), bar.getColor(), bar.getProgress(), bar.isVisible() ? "shown" : "hidden");
                    }
                }
                out.println("health " + player.getHealth() + ", effects " + player.effects + ", hand " + player.getInventory().getItemInMainHand());
            }
            case "tab" -> command(online.get(words[1]), line.split(" ", 3)[2].substring(1), true);
            default -> out.println("Unknown console line: " + line);
        }
    }

    /** Runs "LABEL ARGS..." for the sender, or prints what tab offers for its last argument. */
    private void command(CommandSender sender, String text, boolean tab) {
        String[] words = text.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            out.println("Unknown command: " + words[0]);
        } else if (tab) {
            // A command with no tab completer throws here; Bukkit falls back to the executor or to
            // online player names.
            out.println("tab: " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        } else {
            // The returned boolean is ignored; Bukkit sends the plugin.yml usage text when
            // onCommand returns false.
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }
}
