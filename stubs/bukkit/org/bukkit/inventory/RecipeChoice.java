// Stand-in for the Bukkit API (stubs/): only the members that CustomItems and the console call.
package org.bukkit.inventory;

import java.util.function.Predicate;

/** What a recipe square accepts. */
public interface RecipeChoice extends Predicate<ItemStack> {

    /** Only stacks similar to the given one (same material and meta). */
    class ExactChoice implements RecipeChoice {
        private final ItemStack stack;

        public ExactChoice(ItemStack stack) {
            this.stack = stack.clone();
        }

        public ItemStack getItemStack() {
            return stack.clone();
        }

        @Override
        public boolean test(ItemStack item) {
            return stack.isSimilar(item);
        }
    }
}
