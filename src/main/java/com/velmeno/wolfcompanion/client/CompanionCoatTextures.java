/*
 * On each resource reload, reads the wolf texture from the installed resources and makes a
 * recoloured copy for each of two coats by passing every pixel through
 * CompanionCoatPalette.recolor. prepare does the pixel work and returns the images keyed by the
 * location texture() builds. apply then registers each image with the texture manager as a dynamic
 * texture. A missing or unreadable source fails the reload.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.CompanionCoatPalette;
import com.velmeno.wolfcompanion.CompanionConfig;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Derives coat variants from TFC's wolf texture. */
public final class CompanionCoatTextures extends SimplePreparableReloadListener<Map<ResourceLocation, NativeImage>> {
	public static final ResourceLocation SOURCE = ResourceLocation.parse("tfc:textures/entity/animal/wolf.png");

	/**
	 * For example, "timber_gray" maps to wolfcompanion:textures/entity/wolf/timber_gray.png.
	 */
	public static ResourceLocation texture(String coat) {
		return ResourceLocation.parse("wolfcompanion:textures/entity/wolf/" + coat + ".png");
	}

	@Override
	protected Map<ResourceLocation, NativeImage> prepare(ResourceManager manager, ProfilerFiller profiler) {
		Map<ResourceLocation, NativeImage> result = new LinkedHashMap<>();
		try (InputStream input = manager.getResourceOrThrow(SOURCE).open(); NativeImage source = NativeImage.read(input)) {
			for (var coat : List.of(CompanionConfig.Coat.TIMBER_GRAY, CompanionConfig.Coat.ARCTIC_WHITE)) {
				NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), true);
				// The image is stored before it is filled, so if recolouring throws, the catch
				// below can still close it.
				result.put(texture(coat.name().toLowerCase(Locale.ROOT)), image);
				for (int y = 0; y < source.getHeight(); y++)
					for (int x = 0; x < source.getWidth(); x++)
						image.setPixelRGBA(x, y, CompanionCoatPalette.recolor(source.getPixelRGBA(x, y), coat));
			}
		} catch (Exception exception) {
			// Try-with-resources closes the source image; the derived images are closed here
			// before the failure propagates.
			result.values().forEach(NativeImage::close);
			throw new IllegalStateException("Could not derive companion coats from the installed TFC wolf texture", exception);
		}
		return result;
	}

	@Override
	protected void apply(Map<ResourceLocation, NativeImage> prepared, ResourceManager manager, ProfilerFiller profiler) {
		prepared.forEach((location, image) -> Minecraft.getInstance().getTextureManager().register(location, new DynamicTexture(image)));
	}
}
