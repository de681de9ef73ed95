// Stand-in for TerraFirmaCraft: per-player data (thirst, 0 to 100).
package net.dries007.tfc.common.player;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public interface IPlayerInfo {
    Map<Player, IPlayerInfo> INFO = new WeakHashMap<>();

    static IPlayerInfo get(Player player) { return INFO.computeIfAbsent(player, p -> new Info()); }

    float getThirst();
    void setThirst(float thirst);

    final class Info implements IPlayerInfo {
        private float thirst = 100;

        public float getThirst() { return thirst; }
        public void setThirst(float thirst) { this.thirst = thirst; }
    }
}
