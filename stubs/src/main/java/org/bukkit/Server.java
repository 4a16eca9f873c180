// Stand-in for a Minecraft server, written for this project: loads plug-ins by their plugin.yml, keeps the
// players online and the world, runs commands, events and the scheduler, and prints what happens.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File plugins;
    private final PrintStream out;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** A server in the given folder; plug-ins live in its plugins/ folder. */
    public Server(File folder, PrintStream out) {
        this.plugins = new File(folder, "plugins");
        this.out = out;
        plugins.mkdirs();
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line);
    }

    /** Loads and enables each jar in plugins/. */
    public void loadPlugins() {
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                load(jar);
            } catch (Exception e) {
                print("Could not load " + jar.getName() + ": " + e);
            }
        }
    }

    /** Loads a plug-in from a jar or a folder of classes that holds its plugin.yml, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(plugins, name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            Object aliases = entry.getValue() == null ? List.of() : entry.getValue().getOrDefault("aliases", List.of());
            commands.put(entry.getKey().toLowerCase(), command);
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
        pluginManager.addPlugin(plugin);
        print("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Throws for a name that is not online, where Bukkit's getPlayer returns null and also matches
     * the start of a name.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Fires only PlayerLoginEvent, never PlayerJoinEvent, and adds the player whatever listeners
     * did; a real server can refuse a login.
     */
    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 0, 0));
        pluginManager.callEvent(new PlayerLoginEvent(player));
        players.put(name, player);
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
    }

    /** A player types a line that starts with '/'. */
    public void dispatch(Player player, String line) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            print("the command was cancelled");
            return;
        }
        String[] words = event.getMessage().substring(1).trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            player.sendMessage("Unknown command.");
            return;
        }
        command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Disables every plug-in. */
    public void stop() {
        // Nothing cancels a plug-in's tasks here, as Bukkit does when it disables a plug-in, so
        // the printed count shows what onDisable left.
        for (Plugin plugin : pluginManager.getPlugins()) {
            print("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        print("Server stopped; tasks still scheduled: " + scheduler.getPendingCount());
    }
}
