package com.velmeno.wolfcompanion;

import java.nio.file.Files;
import java.nio.file.Path;

import com.velmeno.wolfcompanion.client.CompanionClient;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** The loader's and the server's part for tests: the mod is loaded once, each host is a new world with one player. */
public final class Host {
    public static final IEventBus BUS = BusBuilder.builder().build();
    public static final ModContainer CONTAINER = new ModContainer("wolfcompanion");

    static {
        new WolfCompanion(CONTAINER, BUS);
        new CompanionClient(CONTAINER, BUS);
        ModLoader.load(BUS);
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public Host() {
        try {
            server = new MinecraftServer(Files.createTempDirectory("world"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.start();
        level = server.overworld();
        player = server.addPlayer("Owner");
    }

    /** Ticks until the player's companion has arrived and returns it. */
    public Wolf companion() {
        for (int i = 0; i < 40 && !playerData().hasUUID("wolfcompanion"); i++) server.tickServer();
        return (Wolf) level.getEntity(playerData().getUUID("wolfcompanion"));
    }

    public net.minecraft.nbt.CompoundTag playerData() {
        return WolfCompanion.playerData(player);
    }

    /** Puts a new creature of the type on the ground at x, z. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.moveTo(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The wolf's activity log as text. */
    public static String log(Wolf wolf) {
        return wolf.getPersistentData().getList("activityHistory", 8).toString();
    }

    public void ticks(int n) {
        server.runTicks(n);
    }
}
