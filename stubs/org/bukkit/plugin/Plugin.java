// Bukkit stand-in (README).
package org.bukkit.plugin;

import java.io.InputStream;

public interface Plugin {
    InputStream getResource(String filename);
}
