// Stand-in for Minecraft 1.21.1: resources served from the classpath at assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /**
     * Unlike the game's pack-backed managers, this reads only classpath assets.
     */
    ResourceManager CLASSPATH = id -> Optional.ofNullable(ResourceManager.class.getClassLoader()
        .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

    Optional<Resource> getResource(ResourceLocation id);

    default Resource getResourceOrThrow(ResourceLocation id) throws FileNotFoundException {
        return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }
}
