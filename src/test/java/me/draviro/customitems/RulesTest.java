/*
 * Checks the rules under the features: how ids are chosen and copied, how chat answers are checked
 * and saved, paging at its ends, permission gates, how a crafting square is read, durability
 * counting and the elytra boost. Each test builds its items through the menus, then reads
 * config.yml, the plug-in's fields or the printed output.
 */
package me.draviro.customitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on, each group through the console. */
class RulesTest extends ConsoleTest {

    @Test
    void newItemTakesLowestFreeIdAndDuplicateCopiesEveryField() {
        for (String name : List.of("A", "B", "C", "D")) {
            create(name);
        }
        // Slots 2 and 18 remove C, freeing id 3; A then gets lore, durability and a boost, so the
        // copy has set values to match.
        run("click 2", "click 18", "click 0", "click 11", "chat x%ny", "click 12", "chat 7", "click 8", "click 5", "click 14", "chat 3");
        create("E");
        create("Duplicate A F");
        YamlConfiguration config = config();
        // E takes the lowest free id, 3; with 1 to 4 in use again, F gets 5.
        assertEquals(3, config.getInt("items.E.id"));
        assertEquals(5, config.getInt("items.F.id"));
        // Every leaf value of A but its id must reappear in F.
        for (String key : config.getConfigurationSection("items.A").getKeys(true)) {
            if (!key.equals("id") && !(config.get("items.A." + key) instanceof ConfigurationSection)) {
                assertEquals(config.get("items.A." + key), config.get("items.F." + key), key);
            }
        }
    }

    @Test
    void chatRefusesSeveralWordsTakenNamesAndUnknownOldItemsAndExitLeaves() {
        create("MagicSword");
        // A refused answer keeps the prompt waiting, so the last answer, Sword, still creates an
        // item.
        String out = run("click 45", "chat Two words", "chat MagicSword", "chat Duplicate Nope New", "chat Duplicate MagicSword", "chat Sword");
        assertTrue(out.contains("The name must be one word"), out);
        assertTrue(out.contains("That name is already taken."), out);
        assertTrue(out.contains("The item Nope does not exist."), out);
        YamlConfiguration config = config();
        assertTrue(config.contains("items.Sword"));
        assertFalse(config.contains("items.New") || config.contains("items.Two words") || config.contains("items.Duplicate MagicSword"));
        assertTrue(run("chat exit", "menu").contains("49: CLOCK name=Page: 1"));
        assertEquals("[Steve] <Steve> hello\n", run("chat hello"));
    }

    @Test
    void craftingSquareTakesMaterialOtherItemOrNullAndRefusesWrongMaterial() {
        create("Gem");
        create("Blade");
        // Slot 4 asks for square 1: nope is refused, diamond block is taken and then replaced by
        // null; square 2 takes the item Gem by name.
        String out = run("click 1", "click 4", "chat nope", "chat diamond block", "click 5", "chat Gem", "click 4", "chat null");
        assertTrue(out.contains("nope is no valid material."), out);
        YamlConfiguration config = config();
        assertEquals("null", config.getString("items.Blade.crafting.square1"));
        assertEquals("Gem", config.getString("items.Blade.crafting.square2"));
        run("click 6", "chat diamond block");
        // A typed material is saved upper-cased, its space turned into an underscore.
        assertEquals("DIAMOND_BLOCK", config().getString("items.Blade.crafting.square3"));
    }

    @Test
    void numbersMustBeWholeLoreSplitsAndCommandDropsSlashes() {
        create("Sword");
        String out = run("click 0", "click 10", "chat x", "chat 7", "click 12", "chat 2.5", "chat 40", "click 11", "chat a%nb",
                "click 8", "click 14", "chat fast", "chat 3", "click 13", "chat /give /me");
        // x, 2.5 and fast are each refused once; splitting on the message gives one piece more
        // than its count.
        assertEquals(3, out.split("Please type a whole number.").length - 1, out);
        YamlConfiguration config = config();
        assertEquals(7, config.getInt("items.Sword.id"));
        assertEquals(40, config.getInt("items.Sword.durability"));
        // %n splits the lore answer into lines, and every slash of /give /me is dropped.
        assertEquals(List.of("a", "b"), config.getStringList("items.Sword.lore"));
        assertEquals(3, config.getInt("items.Sword.function.function-executed.elytra.boost"));
        assertEquals("give me", config.getString("items.Sword.function.function-executed.command.name"));
    }

    @Test
    void mainMenuPreviousOnFirstPageAndNextOnLastPageStayPut() throws Exception {
        StringBuilder yaml = new StringBuilder("items:\n");
        for (int i = 1; i <= 45; i++) {
            yaml.append("  I").append(i).append(": {color: '&a', id: ").append(i).append("}\n");
        }
        Files.createDirectories(data(""));
        Files.writeString(data("config.yml"), yaml);
        // 45 items fill exactly one page, so neither previous nor next leaves page 1.
        assertTrue(run("/ci menu", "click 48", "menu").contains("44: DIAMOND_SWORD:45 name=I45\n45: PAPER"));
        assertFalse(run("click 50", "menu").contains("Page: 2"));
    }

    @Test
    void permissionsGateCommandsAndClicks() {
        create("Sword");
        // 53 closes the menu; without customitems.menu, /ci menu then opens nothing.
        run("click 53", "perm customitems.menu off");
        assertEquals("No menu is open.\n", run("/ci menu", "menu"));
        run("perm customitems.menu on", "perm customitems.edit off", "perm customitems.create off");
        // Without edit and create there is no paper at 45, a click there asks for no name, a
        // left-click on an item closes the menu and the clock names only the right-click.
        String out = run("/ci menu", "menu", "click 45", "/ci menu", "click 0");
        assertFalse(out.contains("45: PAPER"), out);
        assertTrue(out.contains("49: CLOCK name=Page: 1 lore=[Right-click for crafting menu]"), out);
        assertFalse(out.contains("Type the name"), out);
        assertTrue(out.endsWith("The menu closed.\n"), out);
        assertTrue(run("/ci menu", "click 0 right").contains("Open menu: Crafting recipe"));
        run("perm customitems.edit on", "perm customitems.crafting off");
        // With crafting off instead, the right-click closes the menu and the left-click opens the
        // edit menu; with edit off as well, the clock is gone.
        out = run("/ci menu", "menu", "click 0 right", "/ci menu", "click 0");
        assertTrue(out.contains("49: CLOCK name=Page: 1 lore=[Click for edit menu]"), out);
        assertTrue(out.contains("The menu closed.\nOpen menu: Edit item"), out);
        run("perm customitems.edit off");
        assertFalse(run("/ci menu", "menu").contains("49: CLOCK"));
    }

    @Test
    void ingredientIsCustomItemBeforeNullMarkerBeforeMaterial() {
        create("Diamond");
        create("nullblade");
        // Diamond names both an item and a material, and the item wins; nullblade names an item
        // though it starts with null, and only a bare null empties square 3.
        craftable(2, "Blade", "Diamond");
        run("click 17", "click 5", "chat nullblade", "click 6", "chat null", "/ci reload");
        String out = run("recipes");
        assertTrue(out.contains("  DIAMOND_SWORD:1 name=Diamond lore=[Cool custom item, Plugin made by jdoe, Durability: 2000/2000]"
                + " | DIAMOND_SWORD:2 name=nullblade lore=[Cool custom item, Plugin made by jdoe, Durability: 2000/2000] | -"), out);
    }

    @Test
    void durabilityLineCountsDownBreaksAtZeroAndEditReachesRegisteredStack() {
        craftable(0, "Blade", "stick");
        // With 2 uses, each left-click on a block takes 1: 2 - 1 = 1 shows as 1/2, and 1 - 1 = 0
        // takes the item out of the hand.
        run("click 17", "click 12", "chat 2", "/ci reload", "craft stick - - - - - - - -");
        assertTrue(run("interact LEFT_CLICK_BLOCK", "hand").contains("Durability: 1/2]"));
        assertEquals("Velocity: 0.0,0.0,0.0\nHand: empty\n", run("interact LEFT_CLICK_BLOCK", "hand"));
        run("/ci menu", "click 0", "click 12", "chat 9");
        CustomItemsPlugin plugin = (CustomItemsPlugin) console.getPlugin();
        // The edit reaches the stack in itemStacks, whose raw lore keeps the gray code that run
        // strips from output.
        assertTrue(plugin.itemStacks.get("Blade").getItemMeta().getLore().contains("\u00A77Durability: 9/9"));
    }

    @Test
    void elytraBoostNeedsToggleElytraAndANumber() throws Exception {
        // The sword carries id 1, which Blade takes when created, so the same sword counts as
        // Blade once its boost is turned on.
        run("hold diamond_sword 1");
        assertEquals("Velocity: 0.0,0.0,0.0\n", run("interact RIGHT_CLICK_AIR"));
        create("Blade");
        assertEquals("Velocity: 0.0,0.0,0.0\n", run("wear elytra", "interact RIGHT_CLICK_AIR"));
        run("click 0", "click 8", "click 5");
        assertEquals("Velocity: 0.0,0.0,5.0\n", run("interact RIGHT_CLICK_AIR"));
        run("click 0", "click 5");
        // Each boost adds 5, so the second gives 10; a boost of fast is reported and adds nothing.
        assertEquals("Velocity: 0.0,0.0,10.0\n", run("interact RIGHT_CLICK_AIR"));
        editFile("config.yml", "boost: 5", "boost: fast");
        String out = run("/ci reload", "interact RIGHT_CLICK_AIR");
        assertTrue(out.contains("The elytra boost of Blade is no number.\nVelocity: 0.0,0.0,10.0"), out);
    }
}
