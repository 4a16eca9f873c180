// Stand-in for the Bukkit API, written for this project: a stack of items of one type id.
package org.bukkit.inventory;

public class ItemStack {
    private final int typeId;
    private int amount;

    public ItemStack(int typeId, int amount) {
        this.typeId = typeId;
        this.amount = amount;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Bukkit prints ItemStack{TYPE x amount} instead.
        return amount + " x " + typeId;
    }
}
