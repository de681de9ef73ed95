/*
 * Maps three presets onto config values and detects which preset the live config matches. settings
 * builds an ordered map indexed by the preset's ordinal, and Custom gets an empty map. current
 * compares every entry with the live value, and apply writes all the entries and saves once.
 * initialize applies Trail Companion for new worlds, once, guarded by a flag in CompanionLife.
 */
package com.velmeno.wolfcompanion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class CompanionProfiles {
    /**
     * The declaration order matters because settings uses the ordinal to index its three-value
     * arrays. Custom is never used as an index.
     */
    public enum Profile { CLOSE_COMPANION, TRAIL_COMPANION, INDEPENDENT_EXPLORER, CUSTOM;
        public String label() { return switch (this) { case CLOSE_COMPANION -> "Close Companion"; case TRAIL_COMPANION -> "Trail Companion"; case INDEPENDENT_EXPLORER -> "Independent Explorer"; case CUSTOM -> "Custom"; }; }
        public String description() { return switch (this) { case CLOSE_COMPANION -> "Short nearby excursions, occasional small-game hunts and prompt check-ins."; case TRAIL_COMPANION -> "Scouts ahead, explores nearby terrain and takes occasional small-game opportunities."; case INDEPENDENT_EXPLORER -> "Wider excursions, longer hunts and less frequent check-ins; protection still takes priority."; case CUSTOM -> "Your saved settings. No values are changed until you deliberately apply another preset."; }; } }
    public static Map<ModConfigSpec.ConfigValue<?>, Object> settings(Profile profile) {
        Map<ModConfigSpec.ConfigValue<?>, Object> values = new LinkedHashMap<>();
        if (profile == Profile.CUSTOM) return values;
        // Trail Companion has tier 1, which gives roam 16, follow distance 6 and excursions of 60
        // seconds.
        int tier = profile.ordinal();
        values.put(CompanionConfig.EXPLORING, true); values.put(CompanionConfig.SCOUTING, true); values.put(CompanionConfig.OPPORTUNISTIC, true);
        values.put(CompanionConfig.ROAM_RADIUS, (new int[]{8, 16, 26})[tier]); values.put(CompanionConfig.FOLLOW_DISTANCE, (new int[]{4, 6, 9})[tier]);
        values.put(CompanionConfig.EXCURSION_SECONDS, (new int[]{25, 60, 120})[tier]); values.put(CompanionConfig.SCOUT_LEAD, (new int[]{6, 10, 16})[tier]);
        values.put(CompanionConfig.OPPORTUNITY_RADIUS, (new int[]{10, 16, 24})[tier]); values.put(CompanionConfig.OPPORTUNITY_SECONDS, (new int[]{6, 10, 18})[tier]);
        // The cooldown shrinks as the tier rises, and out-of-sight roaming is off only for Close
        // Companion.
        values.put(CompanionConfig.OPPORTUNITY_COOLDOWN, (new int[]{60, 35, 20})[tier]); values.put(CompanionConfig.OUT_OF_SIGHT, tier > 0);
        values.put(CompanionConfig.ADAPTIVE, true); values.put(CompanionConfig.DUSK_CAUTION, true); values.put(CompanionConfig.CAUTION_SECONDS, 15);
        values.put(CompanionConfig.NIGHT_REST, true); values.put(CompanionConfig.REST_DISTANCE, (new int[]{4, 5, 7})[tier]);
        return values;
    }
    public static Profile current() {
        // Until the config is loaded, the presets cannot be compared, so the result is Custom.
        if (!CompanionConfig.SPEC.isLoaded()) return Profile.CUSTOM;
        // The first preset in declaration order whose every value matches wins, and a single
        // differing value leaves the result as Custom.
        for (Profile profile : Profile.values()) if (profile != Profile.CUSTOM && settings(profile).entrySet().stream().allMatch(entry -> Objects.equals(entry.getKey().get(), entry.getValue()))) return profile;
        return Profile.CUSTOM;
    }
    public static void apply(Profile profile) { if (profile != Profile.CUSTOM) { settings(profile).forEach(CompanionProfiles::set); CompanionConfig.SPEC.save(); } }
    /**
     * Raw types let one helper pass an Object to a ConfigValue of any type.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" }) private static void set(ModConfigSpec.ConfigValue value, Object object) { value.set(object); }
    /**
     * Existing worlds keep their settings, but the flag is set either way and the life data is
     * marked dirty so the flag is saved and this runs once.
     */
    static void initialize(boolean existingWorld, CompanionLife life) { if (life.profilesInitialized) return; if (!existingWorld) apply(Profile.TRAIL_COMPANION); life.profilesInitialized = true; life.setDirty(); }
    private CompanionProfiles() { }
}
