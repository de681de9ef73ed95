/*
 * Builds a dated line for a tamed wolf's action from the TFC calendar and appends it to a string
 * list in the wolf's persistent data, keeping only the newest LIMIT entries. Each line is also
 * logged with the wolf's UUID, owner, dimension and position. The name helpers fall back to the
 * registry path when a display name is just its untranslated description id. record does nothing
 * on the client, so history and log lines come only from the server side.
 */
package com.velmeno.wolfcompanion;

import com.mojang.logging.LogUtils;

import java.util.Locale;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.calendar.ICalendar;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the companion's recent game-day activity and writes each entry to the log.
 */
public final class CompanionActivity {
    /**
     * Cap on stored history lines; the oldest are dropped first.
     */
    public static final int LIMIT = 32;

    public static void record(Wolf wolf, String action) {
        if (wolf.level().isClientSide()) return;
        String name = wolf.hasCustomName() ? wolf.getCustomName().getString() : "Wolf";
        ICalendar calendar = Calendars.get(wolf.level());
        String month = calendar.getAbsoluteCalendarMonthOfYear().name().toLowerCase(Locale.ROOT);
        // The lowercased enum name gets only its first letter upper-cased, so the month reads as a
        // capitalized word.
        month = Character.toUpperCase(month.charAt(0)) + month.substring(1);
        String text = String.format(Locale.ROOT, "%s %d, %d %02d:%02d - %s %s",
                month,
                calendar.getCalendarDayOfMonth(),
                calendar.getCalendarYear(),
                calendar.getHourOfDay(),
                calendar.getMinuteOfHour(),
                name, action);
        CompoundTag n = wolf.getPersistentData();
        // getList gives an empty list when the key is absent or holds another tag type, so the
        // first record starts a fresh history.
        ListTag history = n.getList("activityHistory", Tag.TAG_STRING);
        history.add(StringTag.valueOf(text));
        while (history.size() > LIMIT) history.remove(0);
        // Stored again so that a newly created list is saved under the key.
        n.put("activityHistory", history);
        LogUtils.getLogger().info("[WolfCompanion] {} | wolf={} owner={} dimension={} position={}",
                text, wolf.getUUID(), wolf.getOwnerUUID(), wolf.level().dimension().location(),
                wolf.blockPosition());
    }

    public static String entityName(Entity entity) {
        String name = entity.getDisplayName().getString();
        // If the display name equals the description id, it is the raw translation key, so a
        // readable registry path is used instead.
        return name.equals(entity.getType().getDescriptionId())
                ? readable(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getPath())
                : name;
    }

    public static String foodName(ItemStack stack) {
        String name = stack.getHoverName().getString();
        return name.equals(stack.getDescriptionId())
                ? readable(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath())
                : name;
    }

    private static String readable(String path) {
        // Keeps the text after the last slash and turns underscores into spaces, e.g.
        // "mobs/grey_wolf" becomes "Grey wolf".
        String name = path.substring(path.lastIndexOf('/') + 1).replace('_', ' ');
        // An empty path is returned unchanged, which also avoids charAt failing on an empty
        // string.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private CompanionActivity() {
    }
}
