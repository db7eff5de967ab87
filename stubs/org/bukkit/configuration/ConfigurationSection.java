// Bukkit stand-in (README).
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    String getString(String path);

    double getDouble(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    boolean isConfigurationSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
