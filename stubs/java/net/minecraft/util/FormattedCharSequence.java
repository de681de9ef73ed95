// Stand-in for Minecraft 1.21.1: styled text fed code point by code point to a sink.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);
}
