// Stand-in for Minecraft 1.21.1: text style as a set of formats.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public record Style(Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(Set.of());

    /**
     * Formats only pile up here; in Minecraft a new colour replaces the old one.
     */
    public Style applyFormat(ChatFormatting format) {
        return applyTo(new Style(Set.of(format)));
    }

    public Style applyTo(Style parent) {
        Set<ChatFormatting> all = EnumSet.noneOf(ChatFormatting.class);
        all.addAll(parent.formats);
        all.addAll(formats);
        return new Style(Set.copyOf(all));
    }
}
