// Stand-in for Minecraft 1.21.1: the server, its levels, players, loop and lifecycle.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final Path gameDir;
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private final WorldData worldData;
    private final List<Runnable> tasks = new ArrayList<>();
    public final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path gameDir) {
        Bootstrap.bootStrap();
        this.gameDir = gameDir;
        worldData = new WorldData(gameDir);
        // Only two levels exist here; a real server also creates the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public void start() {
        ConfigTracker.loadServerConfigs(gameDir.resolve("serverconfig"));
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        try {
            worldData.setInitialized();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // No ServerStartingEvent is posted between these, unlike a real server.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void stop() {
        // Only unloads configs; a real stop also saves the levels and posts stopping events.
        ConfigTracker.unloadServerConfigs();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Commands getCommands() {
        return commands;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public ServerPlayer addPlayer(String name) {
        ServerPlayer p = new ServerPlayer(this, overworld(), name);
        // Players always start at this fixed spot, and no PlayerLoggedInEvent is posted, unlike a
        // real join.
        p.moveTo(0.5, 64, 0.5);
        overworld().addFreshEntity(p);
        players.add(p);
        return p;
    }

    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer p = new ServerPlayer(this, overworld(), dead.getScoreboardName());
        p.setUUID(dead.getUUID());
        p.moveTo(0.5, 64, 0.5);
        // wasDeath is always true; Minecraft passes false for a player leaving the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(p, dead, true));
        players.set(players.indexOf(dead), p);
        dead.level().removeEntity(dead);
        overworld().addFreshEntity(p);
        return p;
    }

    public void logout(ServerPlayer p) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        players.remove(p);
        p.level().removeEntity(p);
    }

    public void tickServer() {
        List<Runnable> run = new ArrayList<>(tasks);
        tasks.clear();
        run.forEach(Runnable::run);
        levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer p : new ArrayList<>(players)) {
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
    }

    public void runTicks(int n) {
        for (int i = 0; i < n; i++) tickServer();
    }
}
