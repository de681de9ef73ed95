/*
 * Boots the companion mod on one event bus, starts a server in a new world directory, adds one
 * player and runs 600 ticks with one item use halfway, then prints the companion's health,
 * position, activity log and the player's chat and action-bar lines. Both mod entry points are
 * built before ModLoader.load runs over the bus. The same bus then goes to Minecraft.start before
 * the server starts ticking.
 */
package start;

import java.nio.file.Path;

import com.velmeno.wolfcompanion.WolfCompanion;
import com.velmeno.wolfcompanion.client.CompanionClient;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/**
 * The start: does the loader's and the server's part on the stand-in host, then shows what the
 * companion did in about 30 seconds of a new flat world with one player.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer("wolfcompanion");
        new WolfCompanion(container, bus);
        new CompanionClient(container, bus);
        ModLoader.load(bus);

        // The millisecond timestamp gives each run its own world directory under run.
        MinecraftServer server = new MinecraftServer(Path.of("run", "world-" + System.currentTimeMillis()));
        Minecraft.start(bus, server);
        server.start();
        ServerPlayer player = server.addPlayer("Dev");
        // 300 ticks at 20 per second is 15 seconds for each half of the run.
        server.runTicks(300);
        // Halfway, the player blows the starter whistle the companion's arrival brought.
        player.useItem(InteractionHand.MAIN_HAND);
        server.runTicks(300);

        // The companion's UUID is stored under wolfcompanion in the player's PlayerPersisted
        // compound, so the companion must have arrived during the run. The cast assumes the entity
        // with that UUID is a Wolf.
        Wolf wolf = (Wolf) server.overworld().getEntity(
                player.getPersistentData().getCompound("PlayerPersisted").getUUID("wolfcompanion"));
        System.out.println("Player at " + player.blockPosition().toShortString());
        System.out.println("Companion: health " + wolf.getHealth() + " / "
                + wolf.getMaxHealth() + " at " + wolf.blockPosition().toShortString());
        var log = wolf.getPersistentData().getList("activityHistory", Tag.TAG_STRING);
        for (int i = 0; i < log.size(); i++) System.out.println("  log: " + log.getString(i));
        player.messages.forEach(message -> System.out.println("  message: " + message.getString()));
        player.actionBar.forEach(message -> System.out.println("  action bar: " + message.getString()));
        server.stop();
    }
}
