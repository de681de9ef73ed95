package com.velmeno.wolfcompanion;

import net.minecraft.util.FastColor;

/**
 * Dynamically maps wolf texture luminance into the selected visual identity.
 */
public final class CompanionCoatPalette {
    /**
     * Works on packed ABGR. Transparent or dark pixels (luminance under 85), and the DEFAULT coat,
     * are returned unchanged.
     */
    public static int recolor(int abgr, CompanionConfig.Coat coat) {
        int a = FastColor.ABGR32.alpha(abgr);
        int r = FastColor.ABGR32.red(abgr);
        int g = FastColor.ABGR32.green(abgr);
        int b = FastColor.ABGR32.blue(abgr);
        // Luminance weights sum to 1, so pure white gives 255.
        double light = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        if (coat == CompanionConfig.Coat.DEFAULT || a == 0 || light < 85) return abgr;

        // Warm yellow/tan pixels keep a warmer tint than the rest of the coat.
        boolean warmTrim = r - b > 16 && r >= g;
        int nr, ng, nb;
        if (coat == CompanionConfig.Coat.TIMBER_GRAY) {
            // For a non-trim pixel with luminance 200, this gives r 150, g 149, b 152.
            nr = clamp(light * (warmTrim ? 0.90 : 0.72) + (warmTrim ? 15 : 6));
            ng = clamp(light * (warmTrim ? 0.85 : 0.72) + (warmTrim ? 13 : 5));
            nb = clamp(light * (warmTrim ? 0.77 : 0.74) + (warmTrim ? 10 : 4));
        } else {
            // At the lowest recolored luminance of 85, red is 163; white becomes 252, 253, 250.
            nr = clamp(light * 0.52 + 119);
            ng = clamp(light * 0.54 + 115);
            nb = clamp(light * 0.55 + (warmTrim ? 103 : 110));
        }
        // Arguments go in blue, green, red order to match ABGR.
        return FastColor.ABGR32.color(a, nb, ng, nr);
    }

    private static int clamp(double value) {
        return Math.clamp(Math.round(value), 0, 255);
    }

    private CompanionCoatPalette() {
    }
}
