// Bukkit stand-in (README): where a player stands, as world and sky light.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final Block block;

    public Location(World world, int skyLight) {
        this.world = world;
        this.block = new Block(skyLight);
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return block;
    }
}
