// Stand-in for the Bukkit API, written for this project: a player's 36 slots; slot 0 is the hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {
    private static final int STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack getItemInHand() {
        return slots[0] == null ? new ItemStack(0, 0) : slots[0];
    }

    public void setItemInHand(ItemStack item) {
        slots[0] = item == null || item.getAmount() <= 0 ? null : item;
    }

    /** Fills stacks of the same type first, then empty slots; what does not fit is lost. */
    public void addItem(ItemStack... items) {
        // Leftovers are lost here, while Bukkit's addItem returns a map of them. Every type also
        // stacks to 64 here, not to its own maximum.
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (ItemStack slot : slots) {
                if (slot != null && slot.getTypeId() == item.getTypeId()) {
                    int moved = Math.min(left, STACK - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(item.getTypeId(), Math.min(left, STACK));
                    left -= slots[i].getAmount();
                }
            }
        }
    }

    @Override
    public String toString() {
        List<ItemStack> held = new ArrayList<>();
        for (ItemStack slot : slots) {
            if (slot != null) {
                held.add(slot);
            }
        }
        return held.toString();
    }
}
