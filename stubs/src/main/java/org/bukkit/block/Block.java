// Stand-in for the Bukkit API, written for this project: a block of the world, by type id; sign blocks hold four lines.
package org.bukkit.block;

public class Block {
    private int typeId;
    String[] lines = {"", "", "", ""};

    public Block(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isEmpty() {
        return typeId == 0;
    }

    public BlockState getState() {
        return typeId == 63 || typeId == 68 ? new Sign(this) : new BlockState(this);
    }
}
