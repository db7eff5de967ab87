// Bukkit stand-in (README): the stand-in's sky light is the same around a player.
package org.bukkit.block;

public class Block {
    private final int skyLight;

    public Block(int skyLight) {
        this.skyLight = skyLight;
    }

    public Block getRelative(int x, int y, int z) {
        return this;
    }

    public int getLightFromSky() {
        return skyLight;
    }
}
