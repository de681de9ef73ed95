// Stand-in for Minecraft 1.21.1: chat text that can be styled and extended; translations come from Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    private String own() {
        return translatable ? Language.getOrDefault(text) : text;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(own());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    public Style getStyle() {
        return style;
    }

    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, translatable).setStyle(style);
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    public FormattedCharSequence getVisualOrderText() {
        return sink -> visit(sink, Style.EMPTY, new int[1]);
    }

    private boolean visit(FormattedCharSink sink, Style parent, int[] index) {
        Style merged = style.applyTo(parent);
        String own = own();
        for (int i = 0; i < own.length(); i += Character.charCount(own.codePointAt(i)))
            if (!sink.accept(index[0]++, merged, own.codePointAt(i))) return false;
        for (Component sibling : siblings)
            if (!(sibling instanceof MutableComponent m ? m.visit(sink, merged, index) : sibling.getVisualOrderText().accept(sink)))
                return false;
        return true;
    }

    /**
     * Gives the plain text here; Minecraft's toString prints the component's structure instead.
     */
    public String toString() {
        return getString();
    }
}
