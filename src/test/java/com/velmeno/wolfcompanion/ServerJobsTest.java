package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.animal.Wolf;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    @Test
    void arrivalGivesEachPlayerATameCompanionBesideThem() {
        Host host = new Host();
        Wolf wolf = host.companion();
        assertNotNull(wolf);
        assertTrue(wolf.isTame() && wolf.isOwnedBy(host.player));
        assertEquals(40.0F, wolf.getMaxHealth());
        assertEquals(40.0F, wolf.getHealth());
        assertTrue(wolf.distanceToSqr(host.player) <= 3 * 3 * 2 + 4);
    }
}
