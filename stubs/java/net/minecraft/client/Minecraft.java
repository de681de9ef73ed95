// Stand-in for Minecraft 1.21.1: the client, one screen at a time, sharing the JVM with the server.
package net.minecraft.client;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();
    private final MinecraftServer singleplayer;
    private List<SimplePreparableReloadListener<?>> reloadListeners = List.of();
    public int guiWidth = 427;
    public int guiHeight = 240;
    public Screen screen;
    public Level level;

    private Minecraft(MinecraftServer singleplayer) {
        this.singleplayer = singleplayer;
        if (singleplayer != null) level = singleplayer.overworld();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft start(IEventBus modBus, MinecraftServer singleplayer) {
        instance = new Minecraft(singleplayer);
        for (String namespace : List.of("minecraft", "tfc", "wolfcompanion"))
            ResourceManager.CLASSPATH.getResource(ResourceLocation.parse(namespace + ":lang/en_us.json")).ifPresent(lang -> {
                try (Reader in = new InputStreamReader(lang.open(), StandardCharsets.UTF_8)) {
                    new Gson().fromJson(in, Map.class).forEach((key, value) -> Language.TABLE.put((String) key, (String) value));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        modBus.post(new RegisterMenuScreensEvent());
        instance.reloadListeners = modBus.post(new RegisterClientReloadListenersEvent()).listeners;
        instance.reloadResourcePacks();
        return instance;
    }

    /**
     * Reloads at once on the calling thread and returns nothing, whereas the game's version
     * reloads asynchronously and returns a future.
     */
    public void reloadResourcePacks() {
        for (var listener : reloadListeners) listener.reload(getResourceManager());
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayer;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return ResourceManager.CLASSPATH;
    }

    /**
     * A null screen just clears the current one here, where the game may open its title or death
     * screen instead, and the old screen is not told it was removed.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /**
     * Runs the task at once on the calling thread, even off the render thread, where the game
     * would queue it for the render thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }
}
