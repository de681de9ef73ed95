// Stand-in for TerraFirmaCraft: climate, reduced to a wind vector set per level (calm by default).
package net.dries007.tfc.util.climate;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

public class Climate {
    private static final Climate INSTANCE = new Climate();
    private static final Map<Level, Vec2> WIND = new WeakHashMap<>();

    public static Climate get(Level level) {
        return INSTANCE;
    }

    public static void setWind(Level level, Vec2 wind) {
        WIND.put(level, wind);
    }

    public Vec2 getWind(Level level, BlockPos pos) {
        return WIND.getOrDefault(level, Vec2.ZERO);
    }
}
