// Bukkit stand-in (README): the few materials the console can hold.
package org.bukkit;

public enum Material {
    AIR(false), STONE(false), POTION(false), MILK_BUCKET(false), APPLE(true), BREAD(true);

    private final boolean edible;

    Material(boolean edible) {
        this.edible = edible;
    }

    public boolean isEdible() {
        return edible;
    }
}
