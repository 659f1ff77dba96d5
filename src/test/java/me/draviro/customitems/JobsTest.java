/*
 * Drives the plug-in through lines typed at the console and checks what is printed or what the
 * menus saved to config.yml. Each test starts its own server in a fresh folder on its first run
 * call, so items made by create or craftable exist only inside that test. Numbers after click are
 * inventory slots, and the number after a material in a printout is the item's id.
 */
package me.draviro.customitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

import standin.ConsolePlayer;

/** One test for each job of the plug-in, run through the console as a person would. */
class JobsTest extends ConsoleTest {

    @Test
    void enableSavesAndReadsMessagesRegistersCommandAndListenerAndBuildsRecipes() throws Exception {
        assertTrue(run("/customitems").contains("Version: 1.0"));
        assertTrue(Files.exists(data("messages.yml")));
        editFile("messages.yml", "Version:", "Release:");
        craftable(0, "Blade", "diamond");
        create("Plain");
        // The next run starts a new server on the same folder, so the edited messages.yml and both
        // saved items are read again at enable.
        restart();
        String out = run("/ci", "recipes", "craft diamond - - - - - - - -", "attack 7");
        assertTrue(out.contains("Release: 1.0"), out);
        // Only Blade had crafting enabled, so only it gets a recipe, keyed by its lower-cased
        // name; a hit with the crafted Blade in hand deals 1 of 7.
        assertTrue(out.contains("customitems:blade -> DIAMOND_SWORD:1 name=Blade"), out);
        assertFalse(out.contains("customitems:plain"), out);
        assertTrue(out.contains("Crafted: DIAMOND_SWORD:1 name=Blade lore=[Cool custom item, Plugin made by jdoe, Durability: 2000/2000]"), out);
        assertTrue(out.contains("Damage dealt: 1.0"), out);
    }

    @Test
    void pluginInfoShowsFiveLinesWithVersionAndDevname() {
        // Each line starts with the receiving player and the chat prefix, whose colour codes run
        // strips.
        String[] lines = run("/ci").split("\n");
        assertEquals(5, lines.length);
        assertEquals("[Steve] [CustomItems] Version: 1.0", lines[1]);
        assertEquals("[Steve] [CustomItems] Made by devname", lines[3]);
    }

    @Test
    void helpShowsSevenLines() {
        String[] lines = run("/ci help").split("\n");
        assertEquals(7, lines.length);
        assertEquals("[Steve] [CustomItems] /ci list - lists the custom items", lines[3]);
    }

    @Test
    void listShowsItemsOrNoneAndNeedsPermission() {
        assertTrue(run("/ci list").endsWith("Custom items:\n[Steve] [CustomItems] NONE!\n"));
        create("Sword");
        assertTrue(run("/ci list").endsWith("Custom items:\n[Steve] [CustomItems] - Sword\n"));
        // Without customitems.list, only the refusal is printed.
        assertEquals("[Steve] [CustomItems] You do not have permission to do that.\n", run("perm customitems.list off", "/ci list"));
    }

    @Test
    void reloadRereadsConfigAndRenewsRecipes() throws Exception {
        craftable(0, "Blade", "diamond");
        assertTrue(run("/ci reload").contains("The plugin has been reloaded."));
        // The answer diamond was saved upper-cased, which is what the replace matches; the reload
        // has to drop the old recipe and add the new one.
        editFile("config.yml", "square1: DIAMOND", "square1: STICK");
        String out = run("/ci reload", "recipes");
        assertTrue(out.contains("  STICK | - | -"), out);
        assertFalse(out.contains("DIAMOND |"), out);
        assertTrue(run("perm customitems.reload off", "/ci reload").contains("You do not have permission"));
    }

    @Test
    void menuCommandOpensMainMenuForPlayersOnly() {
        assertTrue(run("/ci menu", "menu").contains("Menu: CustomItems\n45: PAPER name=Create an new custom item"));
        // Clicks on the empty slot 0, with either button, keep the main menu open.
        assertEquals("Open menu: CustomItems\nOpen menu: CustomItems\n", run("click 0", "click 0 right"));
        assertEquals("[console] [CustomItems] Only a player can open the menu.\n", run("console ci menu"));
    }

    @Test
    void unknownSubcommandIsNotFound() {
        assertEquals("[Steve] [CustomItems] Unknown subcommand. Type /ci help.\n", run("/ci foo"));
    }

    @Test
    void mainMenuPagesShowItemsAndButtons() throws Exception {
        // 46 items overflow the 45 item slots of a page, so I46 opens page 2; the file exists
        // before the first run, so enable reads it.
        StringBuilder yaml = new StringBuilder("items:\n");
        for (int i = 1; i <= 46; i++) {
            yaml.append("  I").append(i).append(": {color: '&a', id: ").append(i).append(", lore: [L").append(i).append("]}\n");
        }
        Files.createDirectories(data(""));
        Files.writeString(data("config.yml"), yaml);
        String page1 = run("/ci menu", "menu");
        assertTrue(page1.contains("44: DIAMOND_SWORD:45 name=I45 lore=[L45]\n45: PAPER"), page1);
        assertTrue(page1.contains("49: CLOCK name=Page: 1 lore=[Left-click for edit menu, Right-click for crafting recipe]"), page1);
        String page2 = run("click 50", "menu");
        assertTrue(page2.contains("0: DIAMOND_SWORD:46 name=I46 lore=[L46]\n45: PAPER"), page2);
        assertTrue(run("click 48", "menu").contains("0: DIAMOND_SWORD:1 name=I1"));
        // The clock at 49 keeps the menu open; slot 53 closes it.
        assertEquals("Open menu: CustomItems\nThe menu closed.\n", run("click 49", "click 53"));
    }

    @Test
    void createMakesItemWithDefaultsAndDuplicates() {
        String out = run("/ci menu", "click 45", "chat Sword", "menu");
        assertTrue(out.contains("Type the name of the new item"), out);
        assertTrue(out.contains("0: DIAMOND_SWORD:1 name=Sword lore=[Cool custom item, Plugin made by jdoe]"), out);
        // Once the name is taken, further chat is plain chat and creates nothing.
        assertEquals("[Steve] <Steve> hello\n", run("chat hello"));
        // Duplicate <old> <new> copies Sword as Copy, which gets the next free id, 2.
        run("click 45", "chat Duplicate Sword Copy");
        YamlConfiguration config = config();
        assertFalse(config.contains("items.hello"));
        // Defaults of a new item: white colour, 2000 uses, an empty square stored as the string
        // null, crafting off, use on left-click on a block, command ci, boost 5.
        assertEquals("&f", config.getString("items.Sword.color"));
        assertEquals(2000, config.getInt("items.Sword.durability"));
        assertEquals("null", config.getString("items.Sword.crafting.square9"));
        assertFalse(config.getBoolean("items.Sword.crafting.enabled"));
        assertEquals("left-click-on-block", config.getString("items.Sword.function.function-execution"));
        assertEquals("ci", config.getString("items.Sword.function.function-executed.command.name"));
        assertEquals(5, config.getInt("items.Sword.function.function-executed.elytra.boost"));
        assertEquals(2, config.getInt("items.Copy.id"));
    }

    @Test
    void editMenuRenamesRemovesAndGoesBack() {
        create("Sword");
        create("Other");
        // Another player waits on the name of a new item meanwhile.
        ConsolePlayer alex = new ConsolePlayer("Alex", System.out);
        // This player's output goes to System.out, outside what run captures; its pending name
        // must not take the other player's chat answers.
        Bukkit.dispatchCommand(alex, "ci menu");
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(alex.getOpenInventory(), 45, ClickType.LEFT));
        String out = run("click 0", "menu", "click 9", "chat Other", "chat Blade");
        assertTrue(out.contains("9: PAPER name=Name: Sword"), out);
        assertTrue(out.contains("Type the new name of the item"), out);
        assertTrue(out.contains("That name is already taken."), out);
        YamlConfiguration config = config();
        assertFalse(config.contains("items.Sword"));
        assertEquals(1, config.getInt("items.Blade.id"));
        assertEquals(2, config.getInt("items.Other.id"));
        assertEquals("Open menu: CustomItems\n", run("click 26"));
        // After the rename Blade comes after Other, so slot 1 opens Blade and 18 removes it.
        run("click 1", "click 18");
        assertFalse(config().contains("items.Blade"));
        assertTrue(run("menu").contains("Menu: CustomItems\n0: DIAMOND_SWORD:2 name=Other"));
    }

    @Test
    void functionMenuTogglesSetsModeCommandBoostAndShowsRecipe() {
        create("Sword");
        // Only the results of these function-menu clicks are checked below; 13 and 14 ask by chat
        // for the command and the boost.
        run("click 0", "click 8", "click 3", "click 4", "click 5", "click 0", "click 5", "click 0", "click 8",
                "click 13", "chat /say hi", "click 14", "chat 9");
        YamlConfiguration config = config();
        assertTrue(config.getBoolean("items.Sword.crafting.enabled"));
        assertTrue(config.getBoolean("items.Sword.function.function-executed.command.enabled"));
        assertTrue(config.getBoolean("items.Sword.function.function-executed.elytra.enabled"));
        assertEquals("right-click-on-air", config.getString("items.Sword.function.function-execution"));
        // The leading slash of /say hi is not stored.
        assertEquals("say hi", config.getString("items.Sword.function.function-executed.command.name"));
        assertEquals(9, config.getInt("items.Sword.function.function-executed.elytra.boost"));
        String out = run("menu", "click 12", "menu");
        assertTrue(out.contains("14: ELYTRA name=ElytraBoosting lore=[9]"), out);
        assertTrue(out.contains("Menu: Crafting recipe"), out);
        // 26 leaves the recipe for the main menu; 17 goes from the function menu back to the edit
        // menu.
        assertTrue(run("click 26", "click 0", "click 8", "click 17", "menu").contains("9: PAPER name=Name: Sword"));
    }

    @Test
    void recipeViewShowsItemAndSquares() {
        craftable(0, "Blade", "diamond block");
        // A right-click on an item shows it at 0 and its nine squares as a 3-by-3 block at slots 3
        // to 5, 12 to 14 and 21 to 23.
        String out = run("/ci menu", "click 0 right", "menu");
        assertTrue(out.contains("0: DIAMOND_SWORD:1 name=Blade"), out);
        assertTrue(out.contains("3: LEGACY_WORKBENCH name=Crafting 1: diamond_block"), out);
        assertTrue(out.contains("23: LEGACY_WORKBENCH name=Crafting 9: null"), out);
        assertTrue(run("click 26", "menu").contains("Menu: CustomItems\n0: DIAMOND_SWORD:1"));
    }

    @Test
    void craftingTableGivesTheCustomItem() {
        craftable(0, "Blade", "stick");
        // The recipe was enabled after the server started; the reload adds it.
        run("/ci reload");
        // The shaped recipe needs the stick in the first square; the crafted Blade ends up in hand
        // with full durability.
        assertEquals("No recipe matches.\n", run("craft - stick - - - - - - -"));
        String out = run("craft stick - - - - - - - -", "hand");
        assertTrue(out.contains("Hand: DIAMOND_SWORD:1 name=Blade lore=[Cool custom item, Plugin made by jdoe, Durability: 2000/2000]"), out);
    }

    @Test
    void usingTheItemTakesDurabilityAndRunsItsCommand() throws Exception {
        craftable(0, "Blade", "stick");
        run("click 4", "click 13", "chat ci list", "/ci reload", "craft stick - - - - - - - -");
        // A right-click on a block is not the saved use, so only the velocity line appears.
        assertEquals("Velocity: 0.0,0.0,0.0\n", run("interact RIGHT_CLICK_BLOCK"));
        // A left-click on a block runs ci list and takes one use: 2000 - 1 = 1999.
        String out = run("interact LEFT_CLICK_BLOCK", "hand");
        assertTrue(out.contains("- Blade"), out);
        assertTrue(out.contains("Durability: 1999/2000]"), out);
        // With function-execution deleted, a left-click no longer runs the command.
        editFile("config.yml", "function-execution: left-click-on-block", "");
        run("/ci reload");
        assertEquals("Velocity: 0.0,0.0,0.0\n", run("interact LEFT_CLICK_BLOCK"));
    }

    @Test
    void hitWithCustomItemDealsOne() {
        // No item exists here, yet a sword held with id 3 deals 1.0 of a base 7; without an id it
        // deals all 7.
        assertEquals("Damage dealt: 1.0\n", run("hold diamond_sword 3", "attack 7"));
        assertEquals("Damage dealt: 7.0\n", run("hold diamond_sword", "attack 7"));
    }
}
