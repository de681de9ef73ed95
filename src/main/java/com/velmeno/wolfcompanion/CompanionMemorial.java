/*
 * Builds a memorial at a wolf's death site and keeps its torch lit. place searches outward from
 * the death position for a clear 5-by-5 area, sets a ring of loose rocks, a sign and a torch, and
 * rolls back every block if any placement fails. It then records the torch in
 * CompanionLife.flames. maintain walks those records for one level, relights a dead torch, resets
 * the torch's tick counter and drops records whose sign or torch is gone.
 */
package com.velmeno.wolfcompanion;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.dries007.tfc.common.blockentities.TickCounterBlockEntity;
import net.dries007.tfc.common.blocks.rock.LooseRockBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * TerraFirmaCraft memorial implementation. Every block is created only through TFC registries and is
 * installed only after a complete clearance check.
 */
final class CompanionMemorial {
    /**
     * Twelve offsets on the border of a 5-by-5 square around the sign, leaving out the four
     * corners.
     */
    static final int[][] RING = {{-1,-2},{0,-2},{1,-2},{2,-1},{2,0},{2,1},{1,2},{0,2},{-1,2},{-2,1},{-2,0},{-2,-1}};

    /**
     * An unknown id yields air from the defaulted block registry, which the type and air checks in
     * place reject.
     */
    static Block block(String id) { return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)); }

    static boolean place(ServerLevel level, BlockPos death, CompoundTag profile) {
        var cairn = block("tfc:rock/loose/granite"); var sign = block("tfc:wood/sign/oak"); var torch = block("tfc:torch");
        if (!(cairn instanceof LooseRockBlock) || !(sign instanceof StandingSignBlock) || torch == Blocks.AIR) return false;
        // Removes earlier results, so the profile shows "cairn" only when this call succeeds.
        profile.remove("cairn"); profile.remove("memorialTorch");
        // Tries square shells outward: r = 0 is the death column, r = 1 the 8 around it, and so on
        // out to 6.
        for (int r = 0; r <= 6; r++) for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
            // Vertical order prefers the death height first, then alternates one and two blocks up
            // and down.
            for (int dy : new int[]{0,1,-1,2,-2}) {
                BlockPos c = death.offset(x,dy,z); if (!fits(level, c)) continue;
                var saved = new LinkedHashMap<BlockPos, BlockState>(); var place = new LinkedHashMap<BlockPos, BlockState>();
                // 1 + i % 3 gives the rocks counts 1, 2, 3, 1, 2, 3 around the ring.
                for (int i=0; i<RING.length; i++) place.put(c.offset(RING[i][0],0,RING[i][1]), cairn.defaultBlockState().setValue(LooseRockBlock.COUNT, 1 + i % 3));
                place.put(c, sign.defaultBlockState().setValue(StandingSignBlock.ROTATION, 0)); BlockPos light = c.south(); place.put(light, torch.defaultBlockState());
                // Every block's survival is checked before anything is changed.
                if (place.entrySet().stream().anyMatch(e -> !e.getValue().canSurvive(level, e.getKey()))) continue;
                boolean ok=true;
                // Each old state is saved before its set; the LinkedHashMap keeps insertion order,
                // so a failure can restore exactly the blocks touched.
                for (var e : place.entrySet()) { saved.put(e.getKey(), level.getBlockState(e.getKey())); if (!level.setBlock(e.getKey(), e.getValue(), Block.UPDATE_ALL)) { ok=false; break; } }
                // A sign block without a sign entity cannot take text, so it is treated as a
                // failure and rolled back.
                if (!(level.getBlockEntity(c) instanceof SignBlockEntity)) ok=false;
                if (!ok) { saved.forEach((q,old) -> level.setBlock(q, old, Block.UPDATE_ALL)); continue; }
                SignText text = new SignText();
                var lines = inscription(profile.getString("name"));
                for (int i=0;i<4;i++) text = text.setMessage(i, Component.literal(lines[i]));
                SignBlockEntity sbe = (SignBlockEntity) level.getBlockEntity(c);
                // Both faces get the same text, and the sign is left unwaxed.
                sbe.setText(text,true); sbe.setText(text,false); sbe.setWaxed(false); sbe.setChanged();
                var life = CompanionLife.get(level); var flame = new CompoundTag(); flame.putString("dimension", level.dimension().location().toString()); flame.putLong("torch", light.asLong()); flame.putLong("sign", c.asLong());
                life.flames.put(key(level, light), flame); life.setDirty(); refresh(level, light);
                profile.putLong("cairn", c.asLong()); profile.putLong("memorialTorch", light.asLong()); return true;
            }
        }
        return false;
    }

    static boolean fits(ServerLevel level, BlockPos p) {
        // Each of the 25 columns at this height must be loaded, inside the border and build
        // height, and hold two air blocks with no fluid or block entity.
        for (int x=-2;x<=2;x++) for (int z=-2;z<=2;z++) { BlockPos q=p.offset(x,0,z); if(!level.hasChunkAt(q)||!level.getWorldBorder().isWithinBounds(q)||level.isOutsideBuildHeight(q)||level.isOutsideBuildHeight(q.above())) return false;
            if(!level.getBlockState(q).isAir()||!level.getBlockState(q.above()).isAir()||!level.getFluidState(q).isEmpty()||!level.getFluidState(q.above()).isEmpty()||level.getBlockEntity(q)!=null) return false;
            // The floor must be sturdy on top and free of fluid, block entities, magma, campfires
            // and fire.
            BlockState below=level.getBlockState(q.below()); if(!below.isFaceSturdy(level,q.below(),Direction.UP)||!level.getFluidState(q.below()).isEmpty()||level.getBlockEntity(q.below())!=null||below.is(Blocks.MAGMA_BLOCK)||below.is(Blocks.CAMPFIRE)||below.is(BlockTags.FIRE)) return false; }
        // The box runs from corner (-2,0,-2) to (3,2,3), covering exactly the 5-by-5 area two
        // blocks high; any living entity there rejects the spot.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(Vec3.atLowerCornerOf(p.offset(-2,0,-2)), Vec3.atLowerCornerOf(p.offset(3,2,3))), e -> e.isAlive()).isEmpty();
    }

    static String[] inscription(String rawName) {
        // Strips control characters and the section sign; an empty or default name falls back to a
        // generic epitaph.
        String clean = rawName.replaceAll("[\\p{Cntrl}§]", "").strip(); if (clean.isEmpty() || clean.equals("Wolf") || clean.equals("Wolf companion")) clean = "Our faithful friend";
        int[] cps = clean.codePoints().toArray(); int count = Math.min(cps.length,24); String first = new String(cps,0,Math.min(count,12)); String last = count > 12 ? new String(cps,12,count-12) : "Forever remembered"; if (cps.length > 24) last = new String(cps,12,9) + "...";
        return new String[]{"Here lies our","beloved companion,",first.strip(),last.strip()};
    }

    static String key(ServerLevel level, BlockPos p){ return level.dimension().location()+"@"+p.asLong(); }

    static void refresh(ServerLevel level, BlockPos p){ if (level.getBlockEntity(p) instanceof TickCounterBlockEntity data) data.resetCounter(); }

    static void maintain(ServerLevel level){
        var life=CompanionLife.get(level);
        // Iterates over a copy of the keys because untrack removes entries. It skips records from
        // other dimensions and torches in unloaded chunks.
        for (String k : new ArrayList<>(life.flames.getAllKeys())){ var f=life.flames.getCompound(k); if(!f.getString("dimension").equals(level.dimension().location().toString())) continue; BlockPos p=BlockPos.of(f.getLong("torch")); if(!level.hasChunkAt(p)) continue; BlockState t=level.getBlockState(p);
            // If the sign is gone, the torch stops being tracked.
            if(!(level.getBlockEntity(BlockPos.of(f.getLong("sign"))) instanceof SignBlockEntity)) { untrack(level,p); continue; }
            // A dead torch is relit only where a lit torch can survive.
            if(t.is(block("tfc:dead_torch"))&&block("tfc:torch").defaultBlockState().canSurvive(level,p)) level.setBlock(p,block("tfc:torch").defaultBlockState(),Block.UPDATE_ALL);
            // A lit torch has its counter reset; anything else ends tracking.
            if(level.getBlockState(p).is(block("tfc:torch"))) refresh(level,p); else untrack(level,p); }
    }
    /**
     * Resets the torch's counter one last time before the record is removed.
     */
    static void untrack(ServerLevel level,BlockPos p){var life=CompanionLife.get(level); if(life.flames.contains(key(level,p))){refresh(level,p);life.flames.remove(key(level,p));life.setDirty();}}

    /**
     * Gives the memorial position, a note that no space was found when an attempt was made, or
     * nothing when no memorial was tried.
     */
    static Component location(CompoundTag p){ return Component.literal(p.contains("cairn") ? " Memorial at " + BlockPos.of(p.getLong("cairn")).toShortString() + "." : p.getBoolean("memorialAttempted") ? " No safe space for a memorial; its written record is preserved." : ""); }
}
