/*
 * Sends owner alerts for a tamed wolf and plays wolf sounds, keeping per-wolf timestamps in the
 * wolf's persistent data, measured in game ticks. attention shows an action-bar message, plus a
 * title with health for critical alerts, subject to config switches and a shared cooldown. danger
 * shows a message past the cooldown and growls on its own timer. update runs every tick, adjusts
 * idle sound timing, and once a second raises a critical-health alert that rearms only after
 * health recovers.
 */
package com.velmeno.wolfcompanion;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.animal.Wolf;

/**
 * Attention and safety alerts for tamed companions.
 */
public final class CompanionAlerts {

    static String name(Wolf w) {
        return w.hasCustomName() ? w.getCustomName().getString() : "Your wolf";
    }

    static boolean attention(Wolf w, ServerPlayer p, String msg, boolean critical) {
        // In this overload, critical alerts also bypass the cooldown.
        return attention(w, p, msg, critical, critical);
    }

    static boolean attention(Wolf w, ServerPlayer p, String msg, boolean critical,
                             boolean overrideCooldown) {
        // Barks by default.
        return attention(w, p, msg, critical, overrideCooldown, true);
    }

    static boolean attention(Wolf w, ServerPlayer p, String msg, boolean critical,
                             boolean overrideCooldown, boolean bark) {
        if (!CompanionConfig.ATTENTION_ALERTS.get() || !p.isAlive() || p.isSpectator()) return false;
        CompoundTag n = w.getPersistentData();
        long now = w.level().getGameTime();
        // The config value is in seconds at 20 ticks each, e.g. 10 gives 200 ticks.
        long cd = CompanionConfig.ATTENTION_COOLDOWN.get() * 20L;
        // A stored time ahead of now does not block, so the message is shown.
        if (!overrideCooldown && n.contains("lastAttention")
                && now >= n.getLong("lastAttention") && now - n.getLong("lastAttention") < cd) return false;
        p.displayClientMessage(Component.literal(msg), true);
        // The timestamp is written even on an override, so overridden alerts restart the cooldown
        // too.
        n.putLong("lastAttention", now);

        if (critical && CompanionConfig.CENTERED_WARNINGS.get()) {
            // Title timing in ticks: 5 fade-in, 40 stay, 10 fade-out.
            p.connection.send(new ClientboundSetTitlesAnimationPacket(5, 40, 10));
            p.connection.send(new ClientboundSetTitleTextPacket(
                    Component.literal(name(w) + " needs help!")));
            p.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(
                    "Health: " + Math.round(w.getHealth()) + " / " + Math.round(w.getMaxHealth()))));
        }
        // The bark has its own timestamp and cooldown, so an overridden message may show without a
        // bark.
        if (bark && CompanionConfig.ATTENTION_BARKS.get() && (!n.contains("lastAttentionBark")
                || now < n.getLong("lastAttentionBark")
                || now - n.getLong("lastAttentionBark") >= cd)) {
            w.playSound(SoundEvents.WOLF_AMBIENT, 0.5F, 1.0F);
            n.putLong("lastAttentionBark", now);
        }
        return true;
    }

    static void danger(Wolf w, ServerPlayer p, String msg) {
        // The message skips the cooldown and never barks. Its result is ignored, so the growl
        // below depends on DANGER_GROWLS whether or not ATTENTION_ALERTS let the message through.
        attention(w, p, msg, false, true, false);
        CompoundTag n = w.getPersistentData();
        long now = w.level().getGameTime();
        if (!p.isAlive() || p.isSpectator() || !CompanionConfig.DANGER_GROWLS.get()) return;
        if (!n.contains("lastDangerGrowl") || now < n.getLong("lastDangerGrowl")
                || now - n.getLong("lastDangerGrowl") >= CompanionConfig.ATTENTION_COOLDOWN.get() * 20L) {
            w.playSound(SoundEvents.WOLF_GROWL, 0.7F, 1.0F);
            n.putLong("lastDangerGrowl", now);
        }
    }

    static void update(Wolf w) {
        // QUIET_IDLE pushes the ambient timer far negative to hold off idle sounds. When the
        // setting is off, a timer still below -1000 from that is reset to minus the normal
        // interval.
        if (CompanionConfig.QUIET_IDLE.get()) w.ambientSoundTime = -10_000;
        else if (w.ambientSoundTime < -1_000) w.ambientSoundTime = -w.getAmbientSoundInterval();

        // Only every 20 ticks, and only when the owner is a server player.
        if (w.tickCount % 20 != 0 || !(w.getOwner() instanceof ServerPlayer p)) return;
        CompoundTag n = w.getPersistentData();
        float h = w.getHealth() / w.getMaxHealth();
        // Hysteresis: alert at or below 25%, rearm above 35%. With max health 20, the alert fires
        // at 5 or less and rearms above 7.
        if (h > 0.35F) n.remove("criticalHealthAlert");
        if (h <= 0.25F && w.isAlive() && !n.getBoolean("criticalHealthAlert")
                && attention(w, p, name(w) + " is badly hurt. Health: "
                + Math.round(w.getHealth()) + " / " + Math.round(w.getMaxHealth()), true)) {
            // The flag is set only when attention returned true, so a suppressed alert is retried
            // a second later.
            n.putBoolean("criticalHealthAlert", true);
            CompanionActivity.record(w, "needed help: critically low health");
        }
    }

    private CompanionAlerts() {
    }
}
