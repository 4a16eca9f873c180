// Stand-in for the Bukkit API, written for this project: a copy of a block's state, written back by update().
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    /**
     * Always true and writes nothing back; Bukkit's update() writes the state to the block.
     */
    public boolean update() {
        return true;
    }
}
