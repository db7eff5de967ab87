// Bukkit stand-in (README).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    /**
     * No setter here, so always false; Bukkit's can be set.
     */
    public boolean copyDefaults() {
        return copyDefaults;
    }
}
