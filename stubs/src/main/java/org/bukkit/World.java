// Stand-in for the Minecraft server's world, written for this project: flat, stone (id 1) below y = 0, air above.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<String, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(y < 0 ? 1 : 0));
    }
}
