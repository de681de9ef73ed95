/*
 * Declares the mod's world/server settings as one NeoForge ModConfigSpec. A static initializer
 * drives a single Builder through a root group of identity and appearance options, then through a
 * series of pushed sections. Each define call returns a typed handle that is kept in a public
 * static final field, and gameplay code reads the current setting through those handles. The saved
 * file follows the order of the define calls, not the order the fields are declared in, and each
 * push is closed by a pop before the next section opens. SPEC is built last, once every handle
 * exists, and three translatable enums supply the choices for the enum settings.
 */
package com.velmeno.wolfcompanion;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holder of static handles only, with no instance state; the private constructor at the end keeps
 * it from being created.
 */
public final class CompanionConfig {
    /**
     * Root-level key "enabled", defined before any push. The survival, pointing and scouting
     * sections reuse the key name "enabled" without clashing, because each of their paths carries
     * the section prefix.
     */
    public static final ModConfigSpec.BooleanValue ENABLED;
    /**
     * String-typed handle whose validator is supplied where it is defined in the static block, not
     * by the handle type.
     */
    public static final ModConfigSpec.ConfigValue<String> NAME;

    /**
     * Behavior switches. SIT_SELF_CARE also lives in the behaviors section, even though its field
     * is declared further down with the companion options.
     */
    public static final ModConfigSpec.BooleanValue PROTECTION;
    public static final ModConfigSpec.BooleanValue PROACTIVE_DEFENSE;
    public static final ModConfigSpec.BooleanValue HUNTING;
    public static final ModConfigSpec.BooleanValue HUNT_FOR_PLAYER;
    public static final ModConfigSpec.BooleanValue WATER_SEEKING;
    public static final ModConfigSpec.BooleanValue WATER_ALERTS;
    public static final ModConfigSpec.BooleanValue INJURY_GUARD;

    /**
     * Distance handles in blocks. Each is defined with defineInRange, so the spec checks the
     * stored integer against its minimum and maximum.
     */
    public static final ModConfigSpec.IntValue ROAM_RADIUS;
    public static final ModConfigSpec.IntValue FOLLOW_DISTANCE;
    public static final ModConfigSpec.IntValue SEARCH_RADIUS;
    public static final ModConfigSpec.IntValue THREAT_RADIUS;

    /**
     * Field names here differ from their stored keys: OWNER_HUNGER is saved as playerHunger,
     * OWNER_THIRST as playerThirst and INJURY_HEALTH as injuredHealthPercent. Search the file by
     * key, not by field name.
     */
    public static final ModConfigSpec.IntValue OWNER_HUNGER;
    public static final ModConfigSpec.IntValue OWNER_THIRST;
    public static final ModConfigSpec.IntValue WOLF_HUNGER;
    public static final ModConfigSpec.IntValue WOLF_THIRST;
    public static final ModConfigSpec.IntValue NEED_HELP;
    public static final ModConfigSpec.IntValue NEED_DRAIN;
    public static final ModConfigSpec.IntValue INJURY_HEALTH;

    /**
     * Timing values are whole seconds. TRIP_COOLDOWN is stored as tripCooldownSeconds and
     * ALERT_INTERVAL as waterAlertSeconds. A caller that works in game ticks at 20 per second
     * turns the default 15 seconds into 300 ticks.
     */
    public static final ModConfigSpec.IntValue TRIP_SECONDS;
    public static final ModConfigSpec.IntValue RETURN_SECONDS;
    public static final ModConfigSpec.IntValue TRIP_COOLDOWN;
    public static final ModConfigSpec.IntValue ALERT_INTERVAL;

    /**
     * Attention handles. ATTENTION_COOLDOWN is stored as cooldownSeconds, while the pointing and
     * opportunity sections use the bare key cooldown.
     */
    public static final ModConfigSpec.BooleanValue QUIET_IDLE;
    public static final ModConfigSpec.BooleanValue ATTENTION_ALERTS;
    public static final ModConfigSpec.BooleanValue ATTENTION_BARKS;
    public static final ModConfigSpec.BooleanValue CENTERED_WARNINGS;
    public static final ModConfigSpec.IntValue ATTENTION_COOLDOWN;

    /**
     * Survival handles. SURVIVAL is stored as survival.enabled, not under its field name.
     */
    public static final ModConfigSpec.BooleanValue SURVIVAL;
    public static final ModConfigSpec.IntValue RETREAT_HEALTH;
    public static final ModConfigSpec.IntValue COMBAT_LEASH;
    public static final ModConfigSpec.IntValue PURSUIT_SECONDS;
    public static final ModConfigSpec.IntValue RECOVERY_SECONDS;

    /**
     * Enum handles read back one of the nested enum constants. The constant names are what the
     * file holds, so renaming a constant makes existing saved values fail to match.
     */
    public static final ModConfigSpec.EnumValue<DeathPolicy> DEATH_POLICY;
    public static final ModConfigSpec.IntValue ARRIVAL_DELAY;
    public static final ModConfigSpec.BooleanValue REUNITE;
    public static final ModConfigSpec.BooleanValue CAIRNS;
    public static final ModConfigSpec.EnumValue<Coat> COAT;
    public static final ModConfigSpec.BooleanValue SHOW_COLLAR;
    public static final ModConfigSpec.EnumValue<CollarColor> COLLAR_COLOR;
    public static final ModConfigSpec.BooleanValue EXPLORING;

    /**
     * Pointing handles use generic keys: DANGER_GROWLS is saved as pointing.growls, PREY_RADIUS as
     * pointing.radius and POINT_SECONDS as pointing.seconds.
     */
    public static final ModConfigSpec.BooleanValue POINTING;
    public static final ModConfigSpec.BooleanValue PREY_ALERTS;
    public static final ModConfigSpec.BooleanValue PREY_BARKS;
    public static final ModConfigSpec.BooleanValue DANGER_GROWLS;
    public static final ModConfigSpec.IntValue PREY_RADIUS;
    public static final ModConfigSpec.IntValue POINT_SECONDS;
    public static final ModConfigSpec.IntValue PREY_COOLDOWN;
    public static final ModConfigSpec.BooleanValue SCOUTING;

    /**
     * Scouting handles. SCOUT_RADIUS is stored as warningRadius and SCOUT_LEAD as lead.
     */
    public static final ModConfigSpec.BooleanValue SCENT;
    public static final ModConfigSpec.BooleanValue SCENT_PREY;
    public static final ModConfigSpec.BooleanValue SCOUT_WARNINGS;
    public static final ModConfigSpec.IntValue SCOUT_LEAD;
    public static final ModConfigSpec.IntValue SCOUT_RADIUS;
    public static final ModConfigSpec.IntValue SCENT_RADIUS;

    public static final ModConfigSpec.BooleanValue SCAVENGING;
    public static final ModConfigSpec.IntValue SCAVENGE_HUNGER;
    public static final ModConfigSpec.IntValue SCAVENGE_RELIEF;
    public static final ModConfigSpec.IntValue SCAVENGE_INTERVAL;

    /**
     * Opportunity handles share the keys radius, seconds and cooldown with the pointing section.
     * They stay distinct only because they are pushed under opportunity.
     */
    public static final ModConfigSpec.BooleanValue OPPORTUNISTIC;
    public static final ModConfigSpec.IntValue OPPORTUNITY_RADIUS;
    public static final ModConfigSpec.IntValue OPPORTUNITY_SECONDS;
    public static final ModConfigSpec.IntValue OPPORTUNITY_COOLDOWN;

    /**
     * Mixed group of fields spread over three sections. STARTER_WHISTLE and INTERACTION_PAUSE go
     * to companion, ADAPTIVE, DUSK_CAUTION, OUT_OF_SIGHT, CAUTION_SECONDS and EXCURSION_SECONDS go
     * to exploration, and NIGHT_REST and REST_DISTANCE go to rest.
     */
    public static final ModConfigSpec.BooleanValue STARTER_WHISTLE;
    public static final ModConfigSpec.BooleanValue INTERACTION_PAUSE;
    public static final ModConfigSpec.BooleanValue SIT_SELF_CARE;
    public static final ModConfigSpec.BooleanValue ADAPTIVE;
    public static final ModConfigSpec.BooleanValue DUSK_CAUTION;
    public static final ModConfigSpec.BooleanValue NIGHT_REST;
    public static final ModConfigSpec.BooleanValue OUT_OF_SIGHT;
    public static final ModConfigSpec.IntValue CAUTION_SECONDS;
    public static final ModConfigSpec.IntValue EXCURSION_SECONDS;
    public static final ModConfigSpec.IntValue REST_DISTANCE;

    /**
     * The finished tree, assigned at the end of the static block. The handles above only reflect
     * file contents once this spec has been loaded by the config system.
     */
    public static final ModConfigSpec SPEC;

    static {
        // One builder is threaded through every definition. A comment or translation call applies
        // to the next define or push, so each chain has to end in its define before the next chain
        // starts.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        ENABLED = builder
                .comment("Enable the companion. Turning this off safely stores each living companion, including its bag, and restores it when enabled again.")
                .translation("wolfcompanion.configuration.enabled")
                .define("enabled", true);
        // Defined right after ENABLED, so name is the second root key.
        NAME = builder
                .comment("Optional companion name for this world/server (all players). Leave blank for no custom name. Changing this replaces the previous settings name; name-tag names survive until this setting changes.")
                .translation("wolfcompanion.configuration.name")
                .define("name", "", value -> value instanceof String name && name.length() <= 48);
        // Defined before SHOW_COLLAR and COLLAR_COLOR even though its field is declared near the
        // end. It therefore sits third among the root keys in the saved file.
        COAT = builder
                .comment("Companion coat for this world/server (all players). Default uses the installed TFC wolf appearance. Variants preserve its pixel layout and shading. Cosmetic only; does not replace the wolf or alter stats. Clients need the matching mod version.")
                .translation("wolfcompanion.configuration.coat")
                .defineEnum("coat", Coat.DEFAULT);
        // Still a root key. The root group ends after COLLAR_COLOR, because the next call pushes a
        // section.
        SHOW_COLLAR = builder
                .comment("Show companions' collars. Hiding is cosmetic only: ownership, commands, stats, collar color and dye interaction are retained. Ordinary wolves are unaffected.")
                .translation("wolfcompanion.configuration.showCollar")
                .define("showCollar", true);
        // Default KEEP_CURRENT is the first CollarColor constant; the other sixteen name concrete
        // colors.
        COLLAR_COLOR = builder
                .comment("Apply a collar color when this setting changes. Keep current preserves each companion's own color; new wolves start with vanilla red. Right-click dyeing can change the color afterward. Hidden collars remember their color.")
                .translation("wolfcompanion.configuration.collarColor")
                .defineEnum("collarColor", CollarColor.KEEP_CURRENT);
        // Opens the behaviors table. The translation call before push labels the section itself,
        // and every define up to the matching pop is stored under behaviors.
        builder.translation("wolfcompanion.configuration.behaviors").push("behaviors");
        EXPLORING = builder
                .comment("Explore safe reachable ground near the player, pause, and periodically return. Never overrides sitting, threats, injury guarding, or resource trips.")
                .translation("wolfcompanion.configuration.behaviors.exploring")
                .define("exploring", true);
        PROTECTION = builder
                .comment("Defend the player and companion against threats. Threats still cancel resource trips when combat is disabled.")
                .translation("wolfcompanion.configuration.behaviors.protection")
                .define("protection", true);
        PROACTIVE_DEFENSE = builder
                .comment("Attack visible nearby hostile monsters before they attack. Disable to defend only against active or recent attackers.")
                .translation("wolfcompanion.configuration.behaviors.proactiveDefense")
                .define("proactiveDefense", true);
        HUNTING = builder
                .comment("Allow the wolf to hunt wild prey. Turning off also cancels an ongoing hunt.")
                .translation("wolfcompanion.configuration.behaviors.hunting")
                .define("hunting", true);
        HUNT_FOR_PLAYER = builder
                .comment("Hunt when the player is critically hungry, even if the wolf is fed. Requires hunting.")
                .translation("wolfcompanion.configuration.behaviors.huntForPlayer")
                .define("huntForPlayer", true);
        // Stored as behaviors.sitSelfCare, so moving its field declaration elsewhere does not
        // change its path. Only moving this define would.
        SIT_SELF_CARE = builder
                .comment("Allow safe emergency food/water trips below the help threshold while ordered to sit. Keep the original sitting spot; return after at most ten seconds or eight blocks. Threats and injury guarding take priority.")
                .translation("wolfcompanion.configuration.behaviors.sitSelfCare")
                .define("sitSelfCare", true);
        WATER_SEEKING = builder
                .comment("Allow short trips to fresh water when the wolf is thirsty.")
                .translation("wolfcompanion.configuration.behaviors.waterSeeking")
                .define("waterSeeking", true);
        WATER_ALERTS = builder
                .comment("Report reachable fresh water when the player's TFC thirst is low.")
                .translation("wolfcompanion.configuration.behaviors.waterAlerts")
                .define("waterAlerts", true);
        INJURY_GUARD = builder
                .comment("Stay close instead of taking resource trips when the player has low health, Slowness, or Weakness.")
                .translation("wolfcompanion.configuration.behaviors.injuryGuard")
                .define("injuryGuard", true);
        // Closes behaviors so distances becomes a sibling table. Dropping any pop in this block
        // would nest every later section one level deeper and change all their paths.
        builder.pop();

        builder.translation("wolfcompanion.configuration.distances").push("distances");
        // Accepts 2 through 28 blocks, default 5.
        ROAM_RADIUS = builder.comment("Maximum distance in blocks from the player for idle exploration.")
                .translation("wolfcompanion.configuration.distances.roamRadius")
                .defineInRange("roamRadius", 5, 2, 28);
        FOLLOW_DISTANCE = builder.comment("Following distance in blocks.")
                .translation("wolfcompanion.configuration.distances.followDistance")
                .defineInRange("followDistance", 3, 1, 12);
        // Accepts 8 through 24 blocks, default 20, so the search never falls below 8 blocks even
        // if the file asks for less.
        SEARCH_RADIUS = builder.comment("Maximum horizontal distance to search for prey and fresh water. Searches loaded terrain only.")
                .translation("wolfcompanion.configuration.distances.searchRadius")
                .defineInRange("searchRadius", 20, 8, 24);
        // Accepts 6 through 24 blocks, default 16.
        THREAT_RADIUS = builder.comment("Distance in blocks to watch for threats around the owner.")
                .translation("wolfcompanion.configuration.distances.threatRadius")
                .defineInRange("threatRadius", 16, 6, 24);
        builder.pop();

        builder.translation("wolfcompanion.configuration.thresholds").push("thresholds");
        // The minimum here is 0, unlike every other threshold in this section, whose lowest
        // accepted value is at least 1. The maximum is 18.
        OWNER_HUNGER = builder.comment("Hunt for the player at or below this hunger level, out of 20.")
                .translation("wolfcompanion.configuration.thresholds.playerHunger")
                .defineInRange("playerHunger", 6, 0, 18);
        // Accepts 1 through 80, default 20.
        OWNER_THIRST = builder.comment("Report water at or below this TFC thirst level, out of 100.")
                .translation("wolfcompanion.configuration.thresholds.playerThirst")
                .defineInRange("playerThirst", 20, 1, 80);
        // Wolf hunger and thirst share the same bounds, 5 through 90, and the same default, 35.
        WOLF_HUNGER = builder.comment("Hunt for the wolf below this hunger percentage.")
                .translation("wolfcompanion.configuration.thresholds.wolfHunger")
                .defineInRange("wolfHunger", 35, 5, 90);
        WOLF_THIRST = builder.comment("Seek water below this thirst percentage.")
                .translation("wolfcompanion.configuration.thresholds.wolfThirst")
                .defineInRange("wolfThirst", 35, 5, 90);
        // Capped at 35, which equals the default wolfHunger and wolfThirst self-care values.
        NEED_HELP = builder.comment("Ask for help only below this remaining hunger or thirst percentage; self-care thresholds remain separate. Warn again below half this value or at empty.")
                .translation("wolfcompanion.configuration.thresholds.needHelp")
                .defineInRange("needHelp", 15, 1, 35);
        // Read as a percentage of the original rate. The default 50 is a factor of 0.5, the
        // minimum 10 a factor of 0.1 and the maximum 200 a factor of 2.
        NEED_DRAIN = builder.comment("Hunger and thirst depletion as a percentage of the original speed. 50 halves depletion; 100 restores the original speed.")
                .translation("wolfcompanion.configuration.thresholds.needDrain")
                .defineInRange("needDrain", 50, 10, 200);
        // Accepts 5 through 80 percent, default 35.
        INJURY_HEALTH = builder.comment("Guard the player at or below this health percentage.")
                .translation("wolfcompanion.configuration.thresholds.injuredHealthPercent")
                .defineInRange("injuredHealthPercent", 35, 5, 80);
        builder.pop();

        builder.translation("wolfcompanion.configuration.timing").push("timing");
        // Outbound trips accept 5 through 30 seconds, while RETURN_SECONDS below accepts 5 through
        // 40.
        TRIP_SECONDS = builder.comment("Maximum outbound resource trip duration in seconds.")
                .translation("wolfcompanion.configuration.timing.tripSeconds")
                .defineInRange("tripSeconds", 15, 5, 30);
        RETURN_SECONDS = builder.comment("Recall after this many seconds if the wolf cannot reach the owner while returning.")
                .translation("wolfcompanion.configuration.timing.returnSeconds")
                .defineInRange("returnSeconds", 20, 5, 40);
        // Trip cooldown and water alert interval share the range 5 through 120 seconds, with a
        // default of 30.
        TRIP_COOLDOWN = builder.comment("Wait between successful resource trips, in seconds.")
                .translation("wolfcompanion.configuration.timing.tripCooldownSeconds")
                .defineInRange("tripCooldownSeconds", 30, 5, 120);
        ALERT_INTERVAL = builder.comment("Minimum interval between fresh-water searches and messages, in seconds.")
                .translation("wolfcompanion.configuration.timing.waterAlertSeconds")
                .defineInRange("waterAlertSeconds", 30, 5, 120);
        builder.pop();

        // Attention section. Its keys alerts and barks recur in pointing, and the two are told
        // apart only by section path.
        builder.translation("wolfcompanion.configuration.attention").push("attention");
        QUIET_IDLE = builder
                .comment("Suppress the companion's random ambient barks, pants, whines, and growls. Hurt, death, eating, drinking, and intentional attention sounds are retained.")
                .translation("wolfcompanion.configuration.attention.quietIdle")
                .define("quietIdle", true);
        ATTENTION_ALERTS = builder
                .comment("Brief hotbar alerts for threats, leaving the sitting spot to defend, food delivery, low needs, and critical health.")
                .translation("wolfcompanion.configuration.attention.alerts")
                .define("alerts", true);
        ATTENTION_BARKS = builder
                .comment("One intentional bark with an attention alert, subject to the cooldown.")
                .translation("wolfcompanion.configuration.attention.barks")
                .define("barks", true);
        CENTERED_WARNINGS = builder
                .comment("Also show centered text when companion health first falls to 25% or less. Requires attention alerts.")
                .translation("wolfcompanion.configuration.attention.centeredWarnings")
                .define("centeredWarnings", true);
        // Accepts 3 through 60 seconds, default 8.
        ATTENTION_COOLDOWN = builder
                .comment("Minimum interval between routine attention alerts and intentional barks. Critical text warnings bypass the routine cooldown.")
                .translation("wolfcompanion.configuration.attention.cooldownSeconds")
                .defineInRange("cooldownSeconds", 8, 3, 60);
        builder.pop();

        builder.translation("wolfcompanion.configuration.survival").push("survival");
        // Stored as survival.enabled, the second use of the key enabled.
        SURVIVAL = builder
                .comment("Avoid nearby creepers, retreat when badly injured, and limit combat pursuits. Does not increase combat stats.")
                .translation("wolfcompanion.configuration.survival.enabled")
                .define("enabled", true);
        // Capped at 45, so the retreat threshold always stays below the 50 percent resume point
        // named in the setting's comment.
        RETREAT_HEALTH = builder
                .comment("Retreat at or below this health percentage; resume fighting after recovering above 50 percent.")
                .translation("wolfcompanion.configuration.survival.retreatHealth")
                .defineInRange("retreatHealth", 25, 5, 45);
        // Accepts 8 through 32 blocks, default 24.
        COMBAT_LEASH = builder
                .comment("Maximum distance from owner while pursuing a threat.")
                .translation("wolfcompanion.configuration.survival.combatLeash")
                .defineInRange("combatLeash", 24, 8, 32);
        // Accepts 3 through 20 seconds, default 8.
        PURSUIT_SECONDS = builder
                .comment("Return to owner after this many seconds pursuing the same threat, then pause combat briefly.")
                .translation("wolfcompanion.configuration.survival.pursuitSeconds")
                .defineInRange("pursuitSeconds", 8, 3, 20);
        // Accepts 10 through 120 seconds, default 30.
        RECOVERY_SECONDS = builder
                .comment("Seconds of uninterrupted rest before eating carried food or spending hunger to heal two hit points. Requires hunger at least 70 and no nearby threat or creeper.")
                .translation("wolfcompanion.configuration.survival.recoverySeconds")
                .defineInRange("recoverySeconds", 30, 10, 120);
        builder.pop();

        builder.translation("wolfcompanion.configuration.death").push("death");
        // Defaults to NEW_COMPANION, the middle of the three DeathPolicy constants.
        DEATH_POLICY = builder
                .comment("Permanent loss, a new unnamed successor, or the same companion returning. Only confirmed deaths can create arrivals; missing wolves never do.")
                .translation("wolfcompanion.configuration.death.policy")
                .defineEnum("policy", DeathPolicy.NEW_COMPANION);
        // Seconds between 30 and 1800. The default 300 is five minutes and the maximum 1800 is
        // thirty minutes.
        ARRIVAL_DELAY = builder
                .comment("Seconds of world/server time before a companion can arrive after confirmed death. Arrival waits for loaded, concealed, safe reachable ground near a living owner.")
                .translation("wolfcompanion.configuration.death.delaySeconds")
                .defineInRange("delaySeconds", 300, 30, 1800);
        REUNITE = builder
                .comment("After player respawn, recall the surviving companion even if sitting, clearing its old sitting anchor.")
                .translation("wolfcompanion.configuration.death.reunite")
                .define("reunite", true);
        // Off by default, unlike most switches in this file.
        CAIRNS = builder
                .comment("Create a loose-granite ring, inscribed TFC sign and eternal memorial torch near permanent/successor deaths. Requires an empty dry five-by-five area on solid ground. Never replace structures or crops. Disabled by default.")
                .translation("wolfcompanion.configuration.death.cairns")
                .define("cairns", false);
        builder.pop();

        builder.translation("wolfcompanion.configuration.pointing").push("pointing");
        // Stored as pointing.enabled, the third use of the key enabled.
        POINTING = builder
                .comment("Pause and face visible reachable adult wild prey when free of higher-priority tasks. Does not initiate an attack.")
                .translation("wolfcompanion.configuration.pointing.enabled")
                .define("enabled", true);
        PREY_ALERTS = builder
                .comment("Show prey discovery above the hotbar. Also requires attention alerts.")
                .translation("wolfcompanion.configuration.pointing.alerts")
                .define("alerts", true);
        PREY_BARKS = builder
                .comment("Three short barks per prey discovery. Independent of routine attention barks.")
                .translation("wolfcompanion.configuration.pointing.barks")
                .define("barks", true);
        DANGER_GROWLS = builder
                .comment("Growl instead of barking when a new threat is detected, even if text alerts are disabled. Uses the attention cooldown.")
                .translation("wolfcompanion.configuration.pointing.growls")
                .define("growls", true);
        // Accepts 4 through 24 blocks, default 16.
        PREY_RADIUS = builder
                .comment("Prey detection distance from both owner and wolf, in blocks.")
                .translation("wolfcompanion.configuration.pointing.radius")
                .defineInRange("radius", 16, 4, 24);
        // Accepts 2 through 8 seconds, default 4.
        POINT_SECONDS = builder
                .comment("Seconds to hold a pointing stance before resuming normal activity.")
                .translation("wolfcompanion.configuration.pointing.seconds")
                .defineInRange("seconds", 4, 2, 8);
        // Accepts 10 through 120 seconds, default 30.
        PREY_COOLDOWN = builder
                .comment("Minimum seconds between discoveries. Each animal is announced once per ten minutes, including across saves.")
                .translation("wolfcompanion.configuration.pointing.cooldown")
                .defineInRange("cooldown", 30, 10, 120);
        builder.pop();

        builder.translation("wolfcompanion.configuration.scouting").push("scouting");
        // Stored as scouting.enabled, the fourth use of the key enabled.
        SCOUTING = builder
                .comment("Scout safe reachable ground ahead of a moving owner. Higher-priority protection, sitting, injury guarding and resource trips take precedence.")
                .translation("wolfcompanion.configuration.scouting.enabled")
                .define("enabled", true);
        SCOUT_WARNINGS = builder
                .comment("Warn about visible or scented dangers near the wolf, then fall back without starting combat. Text and growls also obey their existing switches.")
                .translation("wolfcompanion.configuration.scouting.warnings")
                .define("warnings", true);
        SCENT = builder
                .comment("Use TFC wind direction and strength for scent detection. Wind flowing from an animal toward the wolf increases range. Solid barriers block scent; shelter reduces it.")
                .translation("wolfcompanion.configuration.scouting.scent")
                .define("scent", true);
        SCENT_PREY = builder
                .comment("Allow scent to discover eligible prey through foliage. Requires scent detection and pointing; does not start a hunt.")
                .translation("wolfcompanion.configuration.scouting.scentPrey")
                .define("scentPrey", true);
        // Accepts 4 through 20 blocks, default 8.
        SCOUT_LEAD = builder
                .comment("Preferred lead distance ahead of the moving player, in blocks.")
                .translation("wolfcompanion.configuration.scouting.lead")
                .defineInRange("lead", 8, 4, 20);
        // SCOUT_RADIUS and SCENT_RADIUS share the range 6 through 24 and the default 16.
        SCOUT_RADIUS = builder
                .comment("Visible danger warning distance around the wolf, in blocks.")
                .translation("wolfcompanion.configuration.scouting.warningRadius")
                .defineInRange("warningRadius", 16, 6, 24);
        SCENT_RADIUS = builder
                .comment("Crosswind scent range in blocks. Strong downwind detection reaches twice this; strong upwind detection reaches half. Searches loaded entities only.")
                .translation("wolfcompanion.configuration.scouting.scentRadius")
                .defineInRange("scentRadius", 16, 6, 24);
        builder.pop();

        builder.translation("wolfcompanion.configuration.scavenging").push("scavenging");
        // Scavenging section. Its hunger threshold is capped at 35, the same ceiling as needHelp.
        SCAVENGING = builder
                .comment("Scavenge TFC animal remains as emergency food when fresh hunting fails. Also permits owner-fed remains. No healing, illness, bag storage or surplus. Groundcover consumption respects mob griefing permissions.")
                .translation("wolfcompanion.configuration.scavenging.enabled")
                .define("enabled", true);
        // Accepts 5 through 35 percent, default 25, which is below the default wolfHunger of 35.
        SCAVENGE_HUNGER = builder
                .comment("Scavenge only below this hunger percentage. Fresh hunting and reachable discarded fresh meat take priority.")
                .translation("wolfcompanion.configuration.scavenging.hunger")
                .defineInRange("hunger", 25, 5, 35);
        // Accepts 5 through 30 percent per piece, default 20.
        SCAVENGE_RELIEF = builder
                .comment("Hunger percentage restored per piece of animal remains. Fresh food stays more nutritious.")
                .translation("wolfcompanion.configuration.scavenging.relief")
                .defineInRange("relief", 20, 5, 30);
        // Accepts 15 through 180 seconds, default 60.
        SCAVENGE_INTERVAL = builder
                .comment("Minimum seconds between pieces of remains, including owner-fed pieces. Saved across reloads.")
                .translation("wolfcompanion.configuration.scavenging.interval")
                .defineInRange("interval", 60, 15, 180);
        builder.pop();

        builder.translation("wolfcompanion.configuration.opportunity").push("opportunity");
        OPPORTUNISTIC = builder
                .comment("Immediately pursue visible adult wild rabbits and wild birds even when fed. Requires hunting. Livestock, chickens, babies, tamed and named animals are excluded. Threat sensing continues throughout the chase.")
                .translation("wolfcompanion.configuration.opportunity.enabled")
                .define("enabled", true);
        // Accepts 4 through 24 blocks, default 12.
        OPPORTUNITY_RADIUS = builder
                .comment("Maximum distance from owner for detecting and pursuing small game. Both prey and wolf must remain within range.")
                .translation("wolfcompanion.configuration.opportunity.radius")
                .defineInRange("radius", 12, 4, 24);
        // Accepts 2 through 20 seconds, default 6.
        OPPORTUNITY_SECONDS = builder
                .comment("Maximum seconds pursuing small game before returning.")
                .translation("wolfcompanion.configuration.opportunity.seconds")
                .defineInRange("seconds", 6, 2, 20);
        // Accepts 15 through 120 seconds, default 40.
        OPPORTUNITY_COOLDOWN = builder
                .comment("Minimum seconds between opportunistic hunts; saved across reloads. Hunger-driven hunting remains independent.")
                .translation("wolfcompanion.configuration.opportunity.cooldown")
                .defineInRange("cooldown", 40, 15, 120);
        builder.pop();

        // The companion section holds only the whistle and interaction-pause switches.
        builder.translation("wolfcompanion.configuration.companion").push("companion");
        STARTER_WHISTLE = builder
                .comment("Give one recall whistle when a player first has a companion, including existing worlds. Delivery waits for inventory space and is not repeated after death or reconnecting.")
                .translation("wolfcompanion.configuration.companion.starterWhistle")
                .define("starterWhistle", true);
        INTERACTION_PAUSE = builder
                .comment("Pause when you look directly at a nearby, well-fed and hydrated companion so it is easier to click. Danger, injury guarding and resource trips take priority.")
                .translation("wolfcompanion.configuration.companion.interactionPause")
                .define("interactionPause", true);
        builder.pop();

        builder.translation("wolfcompanion.configuration.exploration").push("exploration");
        // The default of 10 equals the minimum, so out of the box the check-in interval is the
        // shortest the range allows. The upper bound is 180 seconds.
        EXCURSION_SECONDS = builder
                .comment("Time between optional exploration check-ins. Returns stop at the comfortable follow distance, not at your feet.")
                .translation("wolfcompanion.configuration.exploration.seconds")
                .defineInRange("seconds", 10, 10, 180);
        // Off by default, as are OUT_OF_SIGHT and NIGHT_REST below.
        ADAPTIVE = builder
                .comment("Become cautious when visible or scented threats are nearby. Caution cancels optional hunting and scouting without initiating combat. Existing worlds start disabled until a preset is applied.")
                .translation("wolfcompanion.configuration.exploration.adaptive")
                .define("adaptive", false);
        OUT_OF_SIGHT = builder
                .comment("Permit optional hunts and scouting while the owner is briefly hidden by terrain. Loaded terrain, distance, pursuit duration and threat limits still apply. Close Companion keeps this disabled.")
                .translation("wolfcompanion.configuration.exploration.outOfSight")
                .define("outOfSight", false);
        // Stored as exploration.dusk, not under its field name.
        DUSK_CAUTION = builder
                .comment("Shorten exploration and pause optional small-game hunts from TFC calendar hour 18 until 6. Does not invent an attacker or disable essential food/water trips.")
                .translation("wolfcompanion.configuration.exploration.dusk")
                .define("dusk", true);
        // Accepts 5 through 120 seconds, default 15.
        CAUTION_SECONDS = builder
                .comment("Seconds to stay cautious after a detected danger disappears; new danger restarts the timer.")
                .translation("wolfcompanion.configuration.exploration.cautionSeconds")
                .defineInRange("cautionSeconds", 15, 5, 120);
        builder.pop();

        builder.translation("wolfcompanion.configuration.rest").push("rest");
        // Stored as rest.night.
        NIGHT_REST = builder
                .comment("Settle on safe reachable ground near a stationary owner at night, when fed, hydrated and free of danger. Uses a resting sitting pose, not a new curled sleeping animation. Damage, threats, recall and owner departure interrupt rest. Existing worlds keep this off until selected.")
                .translation("wolfcompanion.configuration.rest.night")
                .define("night", false);
        // Accepts 3 through 10 blocks, default 5.
        REST_DISTANCE = builder
                .comment("Preferred distance in blocks for a nighttime resting place. Uses existing nutrition-based recovery; no extra healing is stacked.")
                .translation("wolfcompanion.configuration.rest.distance")
                .defineInRange("distance", 5, 3, 10);
        // The last pop brings the builder back to the root, so the built tree ends with the rest
        // section as a sibling of the others.
        builder.pop();
        // Every define has to run before this call. The handles assigned above are only bound to
        // the finished spec that build produces.
        SPEC = builder.build();
    }

    /**
     * Choices for DEATH_POLICY. Each constant supplies its own translation key for display.
     */
    public enum DeathPolicy implements net.neoforged.neoforge.common.TranslatableEnum {
        PERMANENT_LOSS,
        NEW_COMPANION,
        SAME_COMPANION;

        @Override
        public net.minecraft.network.chat.Component getTranslatedName() {
            return net.minecraft.network.chat.Component.translatable(
                    "wolfcompanion.deathPolicy." + name().toLowerCase(java.util.Locale.ROOT));
        }
    }

    /**
     * Choices for COAT. DEFAULT is listed first and is the configured default.
     */
    public enum Coat implements net.neoforged.neoforge.common.TranslatableEnum {
        DEFAULT,
        TIMBER_GRAY,
        ARCTIC_WHITE;

        @Override
        public net.minecraft.network.chat.Component getTranslatedName() {
            // ARCTIC_WHITE becomes "wolfcompanion.coat.arctic_white". The prefix has to match the
            // language file exactly.
            return net.minecraft.network.chat.Component.translatable(
                    "wolfcompanion.coat." + name().toLowerCase(java.util.Locale.ROOT));
        }
    }

    /**
     * KEEP_CURRENT comes first, followed by sixteen colors in the same order as vanilla DyeColor.
     * Each color's ordinal here is therefore one higher than its DyeColor ordinal.
     */
    public enum CollarColor implements net.neoforged.neoforge.common.TranslatableEnum {
        KEEP_CURRENT,
        WHITE,
        ORANGE,
        MAGENTA,
        LIGHT_BLUE,
        YELLOW,
        LIME,
        PINK,
        GRAY,
        LIGHT_GRAY,
        CYAN,
        PURPLE,
        BLUE,
        BROWN,
        GREEN,
        RED,
        BLACK;

        @Override
        public net.minecraft.network.chat.Component getTranslatedName() {
            // The prefix is the snake-case "collar_color", while DeathPolicy uses camel-case
            // "deathPolicy". LIGHT_BLUE becomes "wolfcompanion.collar_color.light_blue".
            return net.minecraft.network.chat.Component.translatable(
                    "wolfcompanion.collar_color." + name().toLowerCase(java.util.Locale.ROOT));
        }
    }

    /**
     * Private so the holder cannot be created; everything is reached through the static fields.
     */
    private CompanionConfig() {
    }
}
