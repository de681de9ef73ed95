// Stand-in for Minecraft 1.21.1: wolf coats; the registry holds built-in "minecraft:pale" plus data/<ns>/wolf_variant/*.json on the classpath.
package net.minecraft.world.entity.animal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Lacks the biomes field of Minecraft's variant, so biomes in the JSON are skipped.
 */
public record WolfVariant(ResourceLocation wildTexture, ResourceLocation tameTexture, ResourceLocation angryTexture) {
    public static final ResourceKey<WolfVariant> PALE = ResourceKey.create(Registries.WOLF_VARIANT,
            ResourceLocation.withDefaultNamespace("pale"));
    public static final Registry<WolfVariant> REGISTRY = new Registry<>(Registries.WOLF_VARIANT, "minecraft:pale");

    static {
        REGISTRY.register(PALE.location(), new WolfVariant(ResourceLocation.parse("entity/wolf/wolf"),
                ResourceLocation.parse("entity/wolf/wolf_tame"), ResourceLocation.parse("entity/wolf/wolf_angry")));
        try {
            // Scans classpath data folders once at class load; Minecraft fills this registry from
            // data packs when a world loads.
            for (URL url : Collections.list(WolfVariant.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path data = Path.of(uri);
                try (Stream<Path> files = Files.walk(data, 3)) {
                    for (Path file : files.toList()) {
                        Path rel = data.relativize(file);
                        String name = String.valueOf(rel.getFileName());
                        if (rel.getNameCount() == 3 && rel.getName(1).toString().equals("wolf_variant") && name.endsWith(".json"))
                            REGISTRY.register(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(),
                                    name.substring(0, name.length() - 5)), read(file));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load wolf variants", e);
        }
    }

    private static WolfVariant read(Path file) throws Exception {
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return new WolfVariant(ResourceLocation.parse(json.get("wild_texture").getAsString()),
                    ResourceLocation.parse(json.get("tame_texture").getAsString()),
                    ResourceLocation.parse(json.get("angry_texture").getAsString()));
        }
    }
}
