// Stand-in for the Bukkit API, written for this project: the server's plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the listener class's own methods count here, while Bukkit also registers inherited
        // public handlers.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
    }

    /** Runs the handlers of the event in priority order; a handler's exception is printed and passed over. */
    public void callEvent(Event event) {
        handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(h -> h.info().priority()))
                .forEachOrdered(h -> {
                    if (h.info().ignoreCancelled() && event.isCancelled()) {
                        return;
                    }
                    try {
                        h.method().invoke(h.listener(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                        // This prints one line here, while Bukkit logs the error with its stack
                        // trace.
                        Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName()
                                + " to " + h.plugin().getName() + ": " + cause);
                    }
                });
    }
}
