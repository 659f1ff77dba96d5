// Stand-in for the Bukkit API (stubs/): the materials CustomItems names, and a few common crafting materials an admin
// may type into a recipe square. Minecraft's full list of materials is not rebuilt.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, PAPER, RED_WOOL, GREEN_WOOL, BLUE_WOOL, LIGHT_BLUE_WOOL, LIME_WOOL, CLOCK, BARRIER,
    LEGACY_WORKBENCH, CRAFTING_TABLE, BRICK, ELYTRA, DIAMOND, DIAMOND_BLOCK, BOOK, LAVA_BUCKET, STICK, STRING, FEATHER,
    COAL, IRON_INGOT, IRON_BLOCK, GOLD_INGOT, GOLD_BLOCK, EMERALD, EMERALD_BLOCK, NETHERITE_INGOT, REDSTONE, OBSIDIAN,
    BLAZE_ROD, ENDER_PEARL, NETHER_STAR, OAK_PLANKS, COBBLESTONE, STONE, LEATHER, GUNPOWDER, FLINT
}
