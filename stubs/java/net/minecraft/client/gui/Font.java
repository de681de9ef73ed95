// Stand-in for Minecraft 1.21.1: text measured at a fixed 6 px a character, wrapped at spaces and newlines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * Every code point counts as 6 px here, while the game's font sums each glyph's own width, so
     * narrow and wide letters measure the same in this stub.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    public static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public String plainSubstrByWidth(String text, int width) {
        int end = text.offsetByCodePoints(0, Math.min(width / CHAR_WIDTH, text.codePointCount(0, text.length())));
        return text.substring(0, end);
    }

    public List<FormattedCharSequence> split(Component text, int width) {
        List<Integer> chars = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.getVisualOrderText().accept((index, style, codePoint) -> {
            chars.add(codePoint);
            styles.add(style);
            return true;
        });
        int max = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int from = 0;
        while (from < chars.size()) {
            int to = from;
            while (to < chars.size() && chars.get(to) != '\n') to++;
            int pos = from;
            do {
                int end = Math.min(to, pos + max);
                int next = end;
                if (end < to) {
                    int space = chars.subList(pos, end + 1).lastIndexOf((int) ' ');
                    if (space > 0) next = (end = pos + space) + 1;
                }
                lines.add(line(chars.subList(pos, end), styles.subList(pos, end)));
                pos = next;
            } while (pos < to);
            from = to + 1;
        }
        return lines;
    }

    private static FormattedCharSequence line(List<Integer> chars, List<Style> styles) {
        List<Integer> lineChars = List.copyOf(chars);
        List<Style> lineStyles = List.copyOf(styles);
        return sink -> {
            for (int i = 0; i < lineChars.size(); i++)
                if (!sink.accept(i, lineStyles.get(i), lineChars.get(i))) return false;
            return true;
        };
    }
}
