/*
 * Gives every player one tamed wolf companion and drives it on the server. Each player's
 * persistent data holds a "PlayerPersisted" tag with the wolf's UUID, its last dimension and
 * position, and sometimes a saved copy of the wolf. The wolf's own persistent data holds its
 * marker flag, hunger, thirst, food bag and sitting anchor. Once a second, playerTick spawns,
 * restores, stores or moves the wolf. When the wolf joins a level, its vanilla AI is replaced by
 * CompanionGoal, which decides each half-second between fighting, self-care, returning, hunting,
 * drinking and idling. The drop and death events move meat from a kill into the wolf's bag and
 * drop that bag when the wolf dies.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.function.Supplier;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.component.food.FoodCapability;
import net.dries007.tfc.common.entities.prey.Prey;
import net.dries007.tfc.common.player.IPlayerInfo;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("wolfcompanion")
public final class WolfCompanion {
	/**
	 * Set when the server is about to start and read once it has started. The ordering of those
	 * two events guarantees CompanionProfiles.initialize sees the value for the current server.
	 */
	private static boolean existingWorld;
	/**
	 * Used as the registry namespace, the command literal, the boolean marker in a wolf's
	 * persistent data that every handler checks, and the key of the wolf UUID in the owner's data.
	 */
	static final String KEY = "wolfcompanion";

	/**
	 * Each deferred register is attached to the mod bus in the constructor, so the suppliers below
	 * resolve only after registration has run.
	 */
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(KEY);
	public static final Supplier<CompanionWhistle> WHISTLE = ITEMS.registerItem("recall_whistle", CompanionWhistle::new,
			new Item.Properties().stacksTo(1));
	private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, KEY);
	public static final Supplier<SoundEvent> WHISTLE_SOUND = SOUNDS.register("recall_whistle", () -> SoundEvent
			.createVariableRangeEvent(ResourceLocation.parse(KEY + ":recall_whistle")));
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, KEY);
	public static final Supplier<MenuType<CompanionMenu>> STATUS_MENU = MENUS.register("status",
			() -> new MenuType<>(CompanionMenu::new, FeatureFlags.DEFAULT_FLAGS));

	/**
	 * Wires the registers and creative-tab listener to the mod bus and every gameplay handler to
	 * the NeoForge bus. The server config spec is registered here too, so CompanionConfig values
	 * can be read once the server loads.
	 */
	public WolfCompanion(ModContainer container, IEventBus bus) {
		MENUS.register(bus);
		ITEMS.register(bus);
		SOUNDS.register(bus);
		bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
			if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES)
				event.accept(WHISTLE.get());
		});
		// Runs CompanionMemorial.maintain at the start of every tick of every server level; client
		// levels are skipped.
		NeoForge.EVENT_BUS.addListener((LevelTickEvent.Pre pre) -> {
			if (pre.getLevel() instanceof ServerLevel world) CompanionMemorial.maintain(world);
		});
		// Registered at LOWEST priority, so it runs after listeners of higher priority have seen
		// the placement.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (BlockEvent.EntityPlaceEvent event) -> {
			if (event.getLevel() instanceof ServerLevel world) CompanionMemorial.untrack(world, event.getPos());
		});
		// Adds "/wolfcompanion memorials". It prints one line per memorial recorded for the
		// calling player, with its name, cause, block position, dimension and a location
		// component, followed by that memorial's history strings. It returns the memorial count,
		// which is 0 when none exist.
		NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(
				Commands.literal(KEY).then(Commands.literal("memorials").executes(context -> {
					// Throws for sources that are not a player, such as the console, and the
					// dispatcher reports that as a command failure.
					ServerPlayer player = context.getSource().getPlayerOrException();
					// A player with no entry yields an empty compound and therefore an empty
					// memorial list, which leads to the "No companion memorials" message.
					CompoundTag history = CompanionLife.get(player.serverLevel()).owners.getCompound(player.getUUID().toString());
					ListTag memorials = history.getList("memorials", Tag.TAG_COMPOUND);
					if (memorials.isEmpty()) player.sendSystemMessage(Component.literal("No companion memorials recorded."));
					for (int index = 0; index < memorials.size(); index++) {
						CompoundTag memorial = memorials.getCompound(index);
						player.sendSystemMessage(Component.literal(memorial.getString("name") + " \u2014 " + memorial.getString("cause") +
								" at " + BlockPos.of(memorial.getLong("position")).toShortString() +
								" in " + memorial.getString("dimension"))
								.append(CompanionMemorial.location(memorial)));
						ListTag lives = memorial.getList("history", Tag.TAG_STRING);
						for (int life = 0; life < lives.size(); life++)
							player.sendSystemMessage(Component.literal(lives.getString(life)));
					}
					return memorials.size();
				}))));
		NeoForge.EVENT_BUS.addListener(WolfCompanion::interact);
		// Runs every tick, server side only, for wolves that carry the companion marker while the
		// mod is enabled.
		NeoForge.EVENT_BUS.addListener((EntityTickEvent.Pre pre) -> {
			if (pre.getEntity() instanceof Wolf wolf && !wolf.level().isClientSide() && wolf.getPersistentData()
					.getBoolean(KEY) && CompanionConfig.ENABLED.get())
				CompanionAlerts.update(wolf);
		});
		container.registerConfig(ModConfig.Type.SERVER, CompanionConfig.SPEC);
		// Records whether the overworld already held data before this start, which separates a
		// loaded world from a newly created one.
		NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent event) -> existingWorld = event.getServer().getWorldData()
				.overworldData().isInitialized());
		NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> CompanionProfiles.initialize(existingWorld,
				CompanionLife.get(event.getServer().overworld())));
		NeoForge.EVENT_BUS.addListener(WolfCompanion::playerTick);
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> CompanionWhistle.cancelSound(event.getEntity()));
		NeoForge.EVENT_BUS.addListener(this::join);
		NeoForge.EVENT_BUS.addListener(WolfCompanion::drops);
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, WolfCompanion::death);
		NeoForge.EVENT_BUS.addListener(WolfCompanion::clonePlayer);
	}

	/**
	 * Creates the sub-tag on first use, so later calls find and update the same entry instead of
	 * an unsaved empty tag.
	 */
	static CompoundTag playerData(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.contains("PlayerPersisted")) data.put("PlayerPersisted", new CompoundTag());
		return data.getCompound("PlayerPersisted");
	}

	/**
	 * Carries the companion record from the old player entity to the new one. The tag is copied so
	 * the two entities never share one. Only a death clone sets reuniteAfterDeath, so returning
	 * from the End does not trigger the reunion teleport.
	 */
	static void clonePlayer(PlayerEvent.Clone event) {
		CompoundTag source = playerData(event.getOriginal());
		event.getEntity().getPersistentData().put("PlayerPersisted", source.copy());
		if (event.isWasDeath()) playerData(event.getEntity()).putBoolean("reuniteAfterDeath", true);
	}

	// Runs once per second per player: spawns, restores or keeps the companion near its owner.
	static void playerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// The whistle sound is advanced every tick, before the once-a-second gate below.
		CompanionWhistle.soundTick(player);
		// With 20 ticks per second this lets the rest run once a second. Dead or spectating
		// players get no spawn, restore or follow.
		if (player.tickCount % 20 != 0 || !player.isAlive() || player.isSpectator()) return;
		CompoundTag owner = playerData(player);

		// While the mod is disabled, a live companion is saved into the owner's data and removed
		// from the world; the storedCompanion branch below brings it back once the mod is enabled again.
		if (!CompanionConfig.ENABLED.get()) {
			findRecordedWolf(player, owner).ifPresent(wolf -> storeCompanion(wolf, owner));
			return;
		}

		// Placed before the life check, so the grant still happens on seconds when
		// CompanionLife.tick ends the method.
		CompanionWhistle.grant(player);
		// When CompanionLife.tick reports true, restoring, spawning and following are all skipped
		// for this second.
		if (CompanionLife.tick(player, owner)) return;
		// A stored copy is checked first because storing leaves the old UUID in the owner data.
		// Without this order the third branch would search for a wolf that was discarded.
		if (owner.contains("storedCompanion", Tag.TAG_COMPOUND)) {
			BlockPos spawn = safeSpot(player);
			// With no safe spot within three blocks nothing changes, and the restore is tried
			// again next second.
			if (spawn == null) return;
			Wolf wolf = EntityType.WOLF.create(player.serverLevel());
			if (wolf == null) return;
			// Applies the tag that storeCompanion saved, so the wolf comes back with that saved
			// state.
			wolf.load(owner.getCompound("storedCompanion"));
			applyName(wolf);
			wolf.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
			// If the level refuses the entity, the stored copy is kept, so the companion is never
			// lost and the restore is retried.
			if (!player.serverLevel().addFreshEntity(wolf)) return;
			owner.remove("storedCompanion");
			owner.putUUID(KEY, wolf.getUUID());
			recordLocation(owner, wolf);
		} else if (!owner.hasUUID(KEY)) {
			BlockPos spawn = safeSpot(player);
			if (spawn == null) return;
			Wolf wolf = EntityType.WOLF.create(player.serverLevel());
			if (wolf == null) return;
			// The marker must be set before addFreshEntity. The join handler checks it when the
			// wolf enters the level and only then swaps in CompanionGoal.
			wolf.getPersistentData().putBoolean(KEY, true);
			wolf.tame(player);
			wolf.setPersistenceRequired();
			applyName(wolf);
			// Raises base health to 40 and attack to 8. setHealth comes after, so the wolf starts
			// at the new maximum instead of the default health.
			wolf.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0D);
			wolf.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(8.0D);
			wolf.setHealth(wolf.getMaxHealth());
			wolf.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
			// The UUID is recorded only when the spawn succeeds. A failed spawn leaves no UUID, so
			// the next second tries again.
			if (player.serverLevel().addFreshEntity(wolf)) {
				owner.putUUID(KEY, wolf.getUUID());
				owner.putString("companionDimension", player.serverLevel().dimension().location().toString());
				owner.putLong("companionPosition", wolf.blockPosition().asLong());
			}
		} else {
			// If the recorded wolf cannot be found, for example because it died, nothing happens
			// this second.
			findRecordedWolf(player, owner).ifPresent(wolf -> {
				recordLocation(owner, wolf);
				applyName(wolf);
				if (owner.getBoolean("reuniteAfterDeath")) {
					if (CompanionConfig.REUNITE.get()) {
						// Clearing the sit order, pose, anchor and target lets the reunited wolf
						// follow its owner instead of going back to an old sitting spot.
						wolf.setOrderedToSit(false);
						wolf.setInSittingPose(false);
						wolf.getPersistentData().remove("sitAnchor");
						wolf.setTarget(null);
						BlockPos spawn = safeSpot(player);
						if (spawn == null) return;
						CompanionActivity.record(wolf, "reunited with owner after respawn");
						// Crossing dimensions needs changeDimension, while a wolf in the same
						// level is simply teleported to the centre of the spot.
						if (wolf.level() != player.serverLevel())
							wolf.changeDimension(new DimensionTransition(player.serverLevel(), Vec3.atBottomCenterOf(spawn),
									Vec3.ZERO, wolf.getYRot(), 0.0F, DimensionTransition.DO_NOTHING));
						else wolf.teleportTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
					}
					// The flag is cleared even when REUNITE is off, so it only applies to the
					// first check after a respawn. If no safe spot was found above, the lambda
					// returns before this line and the reunion is retried next second.
					owner.remove("reuniteAfterDeath");
				}
				// A sitting wolf stays where it was told to sit.
				if (wolf.isOrderedToSit()) return;
				// A standing wolf is pulled across dimensions whenever a safe spot exists. Within
				// one dimension it is teleported only when farther than 32 blocks, since 1,024 is
				// 32 squared; a wolf 40 blocks away is moved, one 30 blocks away is left to walk.
				BlockPos spawn = safeSpot(player);
				if (spawn != null && wolf.level() != player.serverLevel()) {
					wolf.changeDimension(new DimensionTransition(player.serverLevel(), Vec3.atBottomCenterOf(spawn),
							Vec3.ZERO, wolf.getYRot(), 0.0F, DimensionTransition.DO_NOTHING));
				} else if (spawn != null && wolf.distanceToSqr(player) > 1_024.0D) wolf.teleportTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
				// Recording after any move lets findRecordedWolf load the right chunk on later
				// searches.
				recordLocation(owner, wolf);
			});
		}
	}

	/**
	 * Also reapplies coat and collar. "configuredName" remembers the config value last applied, so
	 * a config change renames the wolf but a name given some other way survives later calls.
	 * Example: with config "Rex" the first call names the wolf Rex. A name tag renaming it to Fang
	 * is kept while the config stays "Rex". Changing the config to "Max" renames it Max, and a
	 * blank config clears the name.
	 */
	static void applyName(Wolf wolf) {
		CompanionCoat.apply(wolf);
		CompanionCollar.apply(wolf);
		CompoundTag data = wolf.getPersistentData();
		// Stripping makes a whitespace-only setting count as blank.
		String configured = CompanionConfig.NAME.get().strip();
		if (!data.contains("configuredName")) {
			// On the first call a blank config removes a custom name only when that name is
			// exactly "Companion"; any other name is left alone.
			if (!configured.isEmpty() || wolf.hasCustomName() && wolf.getCustomName().getString().equals("Companion"))
				wolf.setCustomName(configured.isEmpty() ? null : Component.literal(configured));
		} else if (!data.getString("configuredName").equals(configured))
			wolf.setCustomName(configured.isEmpty() ? null : Component.literal(configured));
		data.putString("configuredName", configured);
	}

	/**
	 * Writes the dimension id and the packed block position that findRecordedWolf later uses to
	 * load the wolf's chunk.
	 */
	static void recordLocation(CompoundTag owner, Wolf wolf) {
		owner.putString("companionDimension", wolf.level().dimension().location().toString());
		owner.putLong("companionPosition", wolf.blockPosition().asLong());
	}

	/**
	 * Returns empty when no UUID is recorded. Otherwise it forces a full load of the chunk at the
	 * recorded position in the recorded dimension, then looks the UUID up in every level. The UUID
	 * check runs in every level, so a wolf whose recorded dimension is stale can still be found.
	 */
	static Optional<Wolf> findRecordedWolf(ServerPlayer player, CompoundTag owner) {
		if (!owner.hasUUID(KEY)) return Optional.empty();
		String dimension = owner.getString("companionDimension");
		for (ServerLevel world : player.server.getAllLevels()) {
			// Load the chunk where the wolf was last recorded so the entity can be found.
			if (world.dimension().location().toString().equals(dimension)) {
				BlockPos recorded = BlockPos.of(owner.getLong("companionPosition"));
				// Shifting by 4 turns block coordinates into chunk coordinates, so block x = -17
				// gives chunk -2.
				if (!world.hasChunkAt(recorded)) world.getChunkSource().getChunk(recorded.getX() >> 4, recorded.getZ() >> 4,
						ChunkStatus.FULL, true);
			}
			// Only a living wolf that carries the marker and is owned by this player counts, so an
			// unrelated entity that happens to have the same UUID is never returned.
			if (world.getEntity(owner.getUUID(KEY)) instanceof Wolf wolf && wolf.isAlive() &&
					wolf.getPersistentData().getBoolean(KEY) && player.getUUID().equals(wolf.getOwnerUUID()))
				return Optional.of(wolf);
		}
		return Optional.empty();
	}

	/**
	 * Target and navigation are cleared before saving, so the saved state holds no active chase.
	 * The UUID stays in the owner data, and playerTick's restore branch therefore wins until the
	 * stored copy is spawned again.
	 */
	static void storeCompanion(Wolf wolf, CompoundTag owner) {
		CompoundTag stored = new CompoundTag();
		wolf.setTarget(null);
		wolf.getNavigation().stop();
		wolf.saveWithoutId(stored);
		owner.put("storedCompanion", stored);
		recordLocation(owner, wolf);
		wolf.discard();
	}

	/**
	 * Scans cubes of radius 1 to 3 around the player, with heights from one below to two above.
	 * The inner cube is searched first, so a nearer spot is preferred, and the player's own column
	 * is included. A spot needs a loaded chunk, a solid block below that is not magma or a
	 * campfire, no fluid and no fire at the spot, and room for a wolf's bounding box. Returns null
	 * when none of the 7 by 7 columns at 4 heights qualifies.
	 */
	static BlockPos safeSpot(Player player) {
		for (int radius = 1; radius <= 3; radius++)
			for (int x = -radius; x <= radius; x++)
				for (int z = -radius; z <= radius; z++)
					for (int y = -1; y <= 2; y++) {
						BlockPos target = player.blockPosition().offset(x, y, z);
						if (player.level().hasChunkAt(target) && player.level().getBlockState(target.below()).isSolidRender(player.level(),
								target.below()) && player.level().getFluidState(target).isEmpty() &&
								!player.level().getBlockState(target).is(net.minecraft.tags.BlockTags.FIRE) &&
								!player.level().getBlockState(target.below()).is(Blocks.MAGMA_BLOCK) &&
								!player.level().getBlockState(target.below()).is(Blocks.CAMPFIRE) &&
								player.level().noCollision(EntityType.WOLF.getDimensions().makeBoundingBox(
										Vec3.atBottomCenterOf(target)))) return target;
					}
		return null;
	}

	// Replaces the companion's vanilla goals with the companion goal.
	void join(EntityJoinLevelEvent event) {
		// Only marked wolves on the server are changed, so ordinary wolves keep vanilla AI.
		if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Wolf wolf) || !wolf.getPersistentData()
				.getBoolean(KEY)) return;
		// A fresh goal starts with zero drinking progress, so a leftover drinking flag from before
		// a reload or dimension change is dropped.
		wolf.getPersistentData().remove("drinking");
		wolf.getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(32.0D);
		// All vanilla goals and targeting are removed. FloatGoal keeps the wolf afloat in water,
		// and CompanionGoal takes over everything else.
		wolf.goalSelector.removeAllGoals(goal -> true);
		wolf.targetSelector.removeAllGoals(goal -> true);
		wolf.goalSelector.addGoal(0, new FloatGoal(wolf));
		wolf.goalSelector.addGoal(1, new CompanionGoal(wolf));
	}

	/**
	 * A missing value reads as 100, so a new wolf starts fed and watered.
	 */
	static float need(Wolf wolf, String key) {
		CompoundTag data = wolf.getPersistentData();
		return data.contains(key) ? data.getFloat(key) : 100.0F;
	}

	/**
	 * Refuses for another player's wolf, for food that is not meat, or when hunger is full and
	 * health is also full. Example: hunger 80 becomes min(100, 115) = 100, and the wolf heals 4.
	 * The event is recorded before consume, while the stack still holds the item.
	 */
	static boolean feed(Wolf wolf, Player player, ItemStack stack) {
		if (!wolf.isOwnedBy(player) || !meat(stack) || need(wolf, "hunger") >= 100.0F && wolf.getHealth() >= wolf.getMaxHealth()) return false;
		CompanionActivity.record(wolf, "ate " + CompanionActivity.foodName(stack) + " (fed by owner)");
		stack.consume(1, player);
		wolf.getPersistentData().putFloat("hunger", Math.min(100.0F, need(wolf, "hunger") + 35.0F));
		wolf.heal(4.0F);
		wolf.playSound(SoundEvents.GENERIC_EAT, 0.7F, 1.0F);
		if (wolf.level() instanceof ServerLevel world)
			world.sendParticles(ParticleTypes.HEART, wolf.getX(), wolf.getY() + 0.7, wolf.getZ(), 3, 0.2,
					0.2, 0.2, 0.0);
		return true;
	}

	/**
	 * Acts only on the owner's own companion, within 8 blocks (64 is 8 squared), while enabled.
	 * Sneaking opens the status menu whatever is held. After that the held item decides. Any
	 * handled case cancels the vanilla interaction with SUCCESS, so vanilla wolf handling does not
	 * also run; an unmatched item such as a stick falls through to vanilla.
	 */
	static void interact(PlayerInteractEvent.EntityInteract event) {
		if (!(event.getTarget() instanceof Wolf wolf) || !wolf.getPersistentData().getBoolean(KEY) ||
				!(event.getEntity() instanceof ServerPlayer player) || !wolf.isOwnedBy(player) ||
				!CompanionConfig.ENABLED.get()) return;
		if (player.distanceToSqr(wolf) > 64.0D || !wolf.isAlive()) return;
		ItemStack held = player.getItemInHand(event.getHand());
		boolean handled = false;
		if (player.isShiftKeyDown()) {
			player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new CompanionMenu(containerId,
					inventory, wolf), wolf.hasCustomName() ? wolf.getCustomName() : Component.literal("Wolf companion")));
			handled = true;
		} else if (held.is(WHISTLE.get())) {
			// Calls the whistle's use method directly, as though the player had used the item.
			WHISTLE.get().use(player.level(), player, event.getHand());
			handled = true;
		} else if (meat(held)) {
			if (!feed(wolf, player, held))
				player.displayClientMessage(Component.literal("Your wolf is already fed and healthy."), true);
			handled = true;
		} else if (held.is(Items.ROTTEN_FLESH)) {
			if (!CompanionScavenge.feed(wolf, player, held))
				player.displayClientMessage(Component.literal("Animal remains are backup food: scavenging must be enabled, "
						+ "your wolf must be very hungry, and the feeding cooldown must have passed."), true);
			handled = true;
		} else if (held.is(Items.BONE) || FoodCapability.isRotten(held)) {
			player.displayClientMessage(Component.literal(held.is(Items.BONE)
							? "Bones tame wild wolves; feed your companion fresh meat or fish."
							: "Your companion won't eat rotten food."), true);
			handled = true;
		}
		// An empty hand toggles sitting.
		if (!handled && held.isEmpty()) {
			// Removed so a pending whistle call does not carry over after the order changes.
			wolf.getPersistentData().remove("whistleRecall");
			wolf.setOrderedToSit(!wolf.isOrderedToSit());
			wolf.setTarget(null);
			wolf.getNavigation().stop();
			if (wolf.isOrderedToSit()) {
				rememberSit(wolf);
				CompanionActivity.record(wolf, "was told to sit at " + wolf.blockPosition().toShortString());
			} else {
				wolf.getPersistentData().remove("sitAnchor");
				CompanionActivity.record(wolf, "was told to stand");
			}
			handled = true;
		}
		if (handled) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
		}
	}
	/**
	 * Stores the block and dimension that returnToSit walks back to. A dimension mismatch there
	 * makes the wolf re-anchor where it stands.
	 */
	static void rememberSit(Wolf wolf) {
		CompoundTag data = wolf.getPersistentData();
		data.putLong("sitAnchor", wolf.blockPosition().asLong());
		data.putString("sitDimension", wolf.level().dimension().location().toString());
	}

	/**
	 * The two checks are independent: a dying companion is logged and reported to CompanionLife
	 * with the damage message id, and a companion credited with a kill is logged. Runs at LOWEST
	 * priority, after higher-priority listeners.
	 */
	static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof Wolf wolf && wolf.getPersistentData().getBoolean(KEY)) {
			CompanionActivity.record(wolf, "died: " + event.getSource().getMsgId());
			CompanionLife.died(wolf, event.getSource().getMsgId());
		}
		if (event.getSource().getEntity() instanceof Wolf wolf && wolf.getPersistentData().getBoolean(KEY))
			CompanionActivity.record(wolf, "killed " + CompanionActivity.entityName(event.getEntity()));
	}
	/**
	 * Accepts anything tagged as meat or fish or as vanilla wolf food, except rotten flesh and
	 * food the food capability marks rotten.
	 */
	static boolean meat(ItemStack stack) { return !stack.is(Items.ROTTEN_FLESH) && (stack.is(TFCTags.Items.MEATS) || stack.is(TFCTags.Items.FISH) || stack.is(ItemTags.WOLF_FOOD))
			&& !FoodCapability.isRotten(stack); }

	static void drops(LivingDropsEvent event) {
		// A dead companion drops the food it was carrying.
		if (event.getEntity() instanceof Wolf wolf && wolf.getPersistentData().getBoolean(KEY)) {
			ListTag saved = wolf.getPersistentData().getList("companionBag", Tag.TAG_COMPOUND);
			for (int index = 0; index < saved.size(); index++) {
				// Entries that parse to an empty stack are skipped rather than dropped.
				ItemStack stack = ItemStack.parseOptional(wolf.registryAccess(), saved.getCompound(index));
				if (!stack.isEmpty())
					event.getDrops().add(new ItemEntity(wolf.level(), wolf.getX(), wolf.getY(), wolf.getZ(), stack));
			}
			wolf.getPersistentData().remove("companionBag");
		}
		// Meat dropped by a companion's kill goes into its bag, up to 8 stacks.
		if (!(event.getSource().getEntity() instanceof Wolf wolf) || !wolf.getPersistentData().getBoolean(KEY)) return;
		// Each bag entry is a whole dropped stack, and the cap counts entries, not items. Example:
		// with 7 entries and two meat drops, the first drop is stored and removed from the world,
		// and the second stays a normal drop.
		ListTag stored = wolf.getPersistentData().getList("companionBag", Tag.TAG_COMPOUND);
		for (Iterator<ItemEntity> iterator = event.getDrops().iterator(); iterator.hasNext(); ) {
			ItemEntity itemEntity = iterator.next();
			if (meat(itemEntity.getItem()) && stored.size() < 8) {
				stored.add(itemEntity.getItem().save(wolf.registryAccess()));
				iterator.remove();
			}
		}
		// The list is put back because a missing bag produces a new list that is not yet part of
		// the wolf's data.
		wolf.getPersistentData().put("companionBag", stored);
	}

	/**
	 * The single AI goal of a companion wolf. tick runs every game tick for look direction and
	 * attack timing, and does its main work every 10 ticks. In that work a threat, survival mode,
	 * an injured owner, a whistle call, a return trip, scavenging, a hunt or water trip, and then
	 * lower-priority idle behaviour are each given the chance, in that order, to claim the cycle.
	 * Timers count ticks in steps of 10 to match that cadence. The helper objects share this
	 * goal's state through the `this` they receive.
	 */
	static final class CompanionGoal extends Goal {
		final Wolf w;
		/**
		 * Current prey. It is non-null only during a hunt trip, which excludes a water trip at the
		 * same time.
		 */
		LivingEntity hunt;
		/**
		 * The fresh-water block found by findWater; shore is the dry, safe tile beside it where
		 * the wolf stands to drink.
		 */
		BlockPos water;
		BlockPos shore;
		/**
		 * Ticks spent on the current trip or return, increased by 10 per cycle.
		 */
		int excursion;
		/**
		 * Ticks until the next trip may start. It is set to 200 (10 seconds) after a failed hunt
		 * search or an aborted trip, and to TRIP_COOLDOWN seconds after a return.
		 */
		int cooldown;
		/**
		 * Ticks between bites, counted down every tick.
		 */
		int attackCooldown;
		int waterCooldown;
		/**
		 * Idle wandering state: ticks since the last return to the owner, pause before the next
		 * wander, the current wander target, and whether the wolf is heading back.
		 */
		int idleTicks;
		int idlePause;
		BlockPos idleDestination;
		boolean idleReturning;
		boolean returning;
		int drinkingTicks;
		int sitReturnTicks;
		/**
		 * The last target whose first hit was logged, so repeated bites on the same target are not
		 * logged again.
		 */
		java.util.UUID loggedTarget;
		/**
		 * The last threat the owner was alerted about, so each new threat alerts only once.
		 */
		java.util.UUID noticedThreat;
		boolean returningToSit;
		final CompanionTemperament temperament = new CompanionTemperament();
		final CompanionSurvival survival = new CompanionSurvival();
		final CompanionPointer pointer = new CompanionPointer();
		final CompanionOpportunity opportunity = new CompanionOpportunity();
		final CompanionScavenge scavenge = new CompanionScavenge();
		final CompanionScout scout = new CompanionScout();
		/**
		 * Claims movement, looking and targeting. FloatGoal is the only other goal installed.
		 */
		CompanionGoal(Wolf wolf) { w = wolf; setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET)); }

		/**
		 * Runs only while enabled and while the owner resolves to a server player.
		 */
		public boolean canUse() { return CompanionConfig.ENABLED.get() && w.getOwner() instanceof ServerPlayer; }
		public void stop() {
			temperament.wake(this);
			opportunity.active = false;
			scavenge.cancel();
			scout.reset();
			pointer.cancel();
			stopDrinking();
			hunt = null;
			shore = null;
			returning = false;
			w.setTarget(null);
			w.getNavigation().stop();
		}
		/**
		 * Makes tick run every game tick, which the per-tick attackCooldown countdown and the
		 * tickCount % 10 gate rely on.
		 */
		public boolean requiresUpdateEveryTick() { return true; }

		public void tick() {
			// Disabling the mod mid-run resets all trip state through stop().
			if (!CompanionConfig.ENABLED.get()) { stop(); return; }
			// With the owner absent or spectating, the wolf only stops chasing and moving.
			if (!(w.getOwner() instanceof ServerPlayer player) || player.isSpectator()) {
				w.setTarget(null);
				w.getNavigation().stop();
				return;
			}
			if (!player.isAlive()) {
				temperament.wake(this);
				opportunity.active = false;
				scavenge.cancel();
				pointer.cancel();
				// With the owner dead, the wolf either fends for itself or stays put.
				if (CompanionConfig.SURVIVAL.get()) survival.orphan(this);
				else {
					w.setTarget(null);
					w.getNavigation().stop();
				}
				return;
			}
			// Choose where to look, in order of priority.
			pointer.update(this, player);
			// Within 2.5 blocks (6.25 squared) the wolf looks at its owner, but only when it is
			// not wandering to a destination, unless it is sitting.
			if (pointer.target != null) w.getLookControl().setLookAt(pointer.target, 10.0F, 10.0F);
			else if (scavenge.active() && scavenge.eating > 0) {
				Vec3 target = scavenge.item != null ? scavenge.item.position() : Vec3.atBottomCenterOf(scavenge.remains);
				w.getLookControl().setLookAt(target.x, target.y, target.z, 15.0F, 30.0F);
			} else if (drinkingTicks > 0 && water != null)
				w.getLookControl().setLookAt(water.getX() + 0.5, water.getY() + w.level().getFluidState(water)
						.getHeight(w.level(), water), water.getZ() + 0.5, 10.0F, 40.0F);
			else if (w.getTarget() != null && w.getTarget().isAlive()) w.getLookControl().setLookAt(w.getTarget(), 15.0F, 15.0F);
			else if (scout.warning != null && w.level().getGameTime() < scout.sniffUntil && !w.isOrderedToSit())
				w.getLookControl().setLookAt(scout.warning.getX(), w.getEyeY() - 0.3, scout.warning.getZ(), 15.0F, 15.0F);
			else if (w.distanceToSqr(player) < 6.25D && (idleDestination == null || w.isOrderedToSit()))
				w.getLookControl().setLookAt(player, 10.0F, 10.0F);
			// Being hurt, told to sit, whistled for, or the owner moving ends a rest.
			if (temperament.resting && (w.hurtTime > 0 || w.isOrderedToSit() || w.getPersistentData().getBoolean("whistleRecall") ||
					scout.previous != null && player.position().distanceToSqr(scout.previous) > 0.01D)) temperament.wake(this);
			// Counted down every tick, so the value 20 set by fight allows one bite per second.
			if (attackCooldown > 0) attackCooldown--;
			// Everything below runs every 10 ticks, which is why every counter below moves in
			// steps of 10.
			if (w.tickCount % 10 != 0) return;
			scout.observeMotion(player);
			cooldown = Math.max(0, cooldown - 10);
			waterCooldown = Math.max(0, waterCooldown - 10);

			CompoundTag data = w.getPersistentData();
			float hunger = data.contains("hunger") ? data.getFloat("hunger") : 100.0F;
			float thirst = data.contains("thirst") ? data.getFloat("thirst") : 100.0F;
			// The drain is per 10 ticks and scaled by NEED_DRAIN percent. At 100 percent, hunger
			// falls 0.015 per half-second and empties in about 3,333 seconds, and thirst falls
			// 0.025 and empties in 2,000 seconds. The local hunger and thirst keep the values from
			// before this drain for the rest of the cycle.
			data.putFloat("hunger", Math.max(0.0F, hunger - 0.015F * CompanionConfig.NEED_DRAIN.get() / 100.0F));
			data.putFloat("thirst", Math.max(0.0F, thirst - 0.025F * CompanionConfig.NEED_DRAIN.get() / 100.0F));
			// When CompanionSelfCare.critical reports the thirst value, the water cooldown is
			// capped at 100 ticks, so a search comes within 5 seconds.
			if (CompanionSelfCare.critical(thirst)) waterCooldown = Math.min(waterCooldown, 100);
			// Ask the owner for help only when a need has become worse than last reported.
			if (w.tickCount % 200 == 0) {
				// Runs every 200 ticks (10 seconds). Example with NEED_HELP 30: hunger 20 is stage
				// 1, 10 is stage 2 (below 15), and 0 is stage 3. The stages are stored only when
				// CompanionAlerts.attention returns true, so a rejected alert is tried again 10
				// seconds later.
				int warning = CompanionConfig.NEED_HELP.get();
				int hungerStage = hunger <= 0.0F ? 3 : hunger < warning / 2.0F ? 2 : hunger < warning ? 1 : 0;
				int thirstStage = thirst <= 0.0F ? 3 : thirst < warning / 2.0F ? 2 : thirst < warning ? 1 : 0;
				boolean worsened = hungerStage > data.getInt("hungerHelpStage") || thirstStage > data.getInt("thirstHelpStage");
				if (worsened && CompanionAlerts.attention(w, player, CompanionAlerts.name(w) + " needs help finding "
						+ (hungerStage > 0 && thirstStage > 0 ? "food and fresh water" : hungerStage > 0 ? "food" : "fresh water")
						+ ". Sneak-right-click for status.", false)) {
					data.putInt("hungerHelpStage", hungerStage);
					data.putInt("thirstHelpStage", thirstStage);
				} else {
					// Clearing a recovered need lets its warning fire again later.
					if (hungerStage == 0) data.remove("hungerHelpStage");
					if (thirstStage == 0) data.remove("thirstHelpStage");
				}
			}

			// A wolf that is sitting without an anchor, for example one sat down some other way,
			// is anchored where it is.
			if (w.isOrderedToSit() && !data.contains("sitAnchor")) rememberSit(w);
			if (!w.isOrderedToSit()) {
				data.remove("sitAnchor");
				returningToSit = false;
				sitReturnTicks = 0;
			}

			// The threat closest to the owner is chosen, so defending the owner comes before the
			// wolf's own distance.
			LivingEntity threat = findThreat(player);
			temperament.observe(this, player, threat);
			// Example with INJURY_HEALTH 30: an owner at 6 of 20 health has a ratio of 0.3 and
			// counts as hurt, as does one that is slowed or weakened.
			boolean hurt = CompanionConfig.INJURY_GUARD.get() && (player.getHealth() / player.getMaxHealth() <=
					CompanionConfig.INJURY_HEALTH.get() / 100.0F || player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
					|| player.hasEffect(MobEffects.WEAKNESS));
			if (threat != null || hurt || w.isOrderedToSit() || hunt != null || shore != null || returning) {
				scout.warning = null;
				scout.destination = null;
			}
			if (threat != null) {
				pointer.cancel();
				// noticedThreat is reset when no threat is present, so a threat that leaves and
				// returns alerts again.
				if (!threat.getUUID().equals(noticedThreat)) {
					CompanionAlerts.danger(w, player, CompanionAlerts.name(w) + (w.isOrderedToSit()
							? " is leaving the sitting spot: " : " noticed a threat: ")
							+ CompanionActivity.entityName(threat));
					noticedThreat = threat.getUUID();
				}
			} else noticedThreat = null;
			if (hurt || w.isOrderedToSit() || hunt != null || shore != null || scavenge.active() || returning) pointer.cancel();
			if (CompanionConfig.SURVIVAL.get() && survival.tick(this, player, threat)) {
				temperament.wake(this);
				scavenge.cancel();
				pointer.cancel();
				return;
			}
			// A threat overrides everything below, including a sit order; the pose is cleared and
			// any trip aborted. A wolf more than 12 blocks away (144 squared) is teleported beside
			// the owner first. It then fights, or just stays within 2 blocks when protection is
			// off.
			if (threat != null) {
				temperament.wake(this);
				data.putInt("needStatus", 1);
				sitReturnTicks = 0;
				abortTrip();
				clearIdle();
				w.setInSittingPose(false);
				if (w.distanceToSqr(player) > 144.0D) recall(player);
				if (CompanionConfig.PROTECTION.get()) fight(threat);
				else {
					w.setTarget(null);
					follow(player, 2);
				}
				return;
			}
			noticedThreat = null;
			CompanionSelfCare.eatCarried(this);
			// The threat is always null at this point, so the status is 2 when the owner is hurt
			// and 0 otherwise.
			data.putInt("needStatus", threat != null ? 1 : hurt ? 2 : 0);
			// A sitting wolf holds its spot unless CompanionSelfCare.tick lets it act, in which
			// case it continues into the checks below. A standing wolf that is not resting loses
			// its sitting pose.
			if (w.isOrderedToSit() && !CompanionSelfCare.tick(this, player, hurt)) {
				temperament.wake(this);
				abortTrip();
				clearIdle();
				w.setTarget(null);
				loggedTarget = null;
				returnToSit();
				deliver(player);
				return;
			} else if (!temperament.resting) w.setInSittingPose(false);
			if (!w.isOrderedToSit()) data.remove("sitSelfCare");
			// End a hunt once neither the wolf nor the owner needs food, or a water trip once water seeking is off.
			if (hunt != null && (!CompanionConfig.HUNTING.get() || !opportunity.active && hunger >= CompanionConfig.WOLF_HUNGER.get() &&
					(!CompanionConfig.HUNT_FOR_PLAYER.get() || player.getFoodData().getFoodLevel() > CompanionConfig.OWNER_HUNGER.get()))
					|| shore != null && !CompanionConfig.WATER_SEEKING.get()) returnHome();
			// The target is cleared every cycle, and fight sets it again while a hunt continues.
			w.setTarget(null);
			// With the owner hurt, the wolf drops any trip, stays within 2 blocks and hands over
			// carried food. It may locate water for a thirsty owner.
			if (hurt) {
				temperament.wake(this);
				data.putInt("temperamentState", 7);
				abortTrip();
				clearIdle();
				follow(player, 2);
				deliver(player);
				if (waterCooldown == 0 && CompanionConfig.WATER_ALERTS.get() &&
						IPlayerInfo.get(player).getThirst() <= CompanionConfig.OWNER_THIRST.get()) {
					findWater(player);
					// shore is cleared, so finding water here produces only the owner's message
					// and never a trip.
					shore = null;
				}
				return;
			}
			// A whistle call wakes a resting wolf.
			if (data.getBoolean("whistleRecall")) temperament.wake(this);
			if (CompanionWhistle.recall(this, player)) return;
			// On the way back, a wolf carrying food aims for 2 blocks and counts as arrived within
			// 3, so the owner can take the food. Otherwise it counts as arrived within
			// FOLLOW_DISTANCE + 1; with a distance of 4 that is 5 blocks, or 25 squared. After
			// RETURN_SECONDS it is teleported on every cycle until it arrives.
			if (returning) {
				data.putInt("temperamentState", 4);
				clearIdle();
				// A wolf carrying food comes close enough to hand it over.
				boolean carrying = !data.getList("companionBag", Tag.TAG_COMPOUND).isEmpty();
				int toleration = carrying ? 2 : CompanionConfig.FOLLOW_DISTANCE.get();
				excursion += 10;
				follow(player, toleration);
				if (excursion >= CompanionConfig.RETURN_SECONDS.get() * 20) recall(player);
				if (w.distanceToSqr(player) < (carrying ? 9.0D : Math.pow(toleration + 1, 2.0D))) {
					deliver(player);
					returning = false;
					excursion = 0;
					cooldown = CompanionConfig.TRIP_COOLDOWN.get() * 20;
				}
				return;
			}
			// Active tasks and unmet needs end a rest.
			if (temperament.resting && (hunt != null || shore != null || returning || scavenge.active() ||
					hunger < CompanionConfig.WOLF_HUNGER.get() || thirst < CompanionConfig.WOLF_THIRST.get())) temperament.wake(this);
			// An active scavenge owns the whole cycle.
			if (scavenge.active()) { clearIdle(); scavenge.tick(this, player); return; }
			// Critical thirst during a hunt switches to water only when a shore is found;
			// otherwise the hunt goes on.
			if (hunt != null && CompanionSelfCare.critical(thirst) && CompanionConfig.WATER_SEEKING.get() && waterCooldown == 0) {
				findWater(player);
				if (shore != null) {
					hunt = null;
					opportunity.active = false;
					excursion = 0;
				}
			}
			// No trip underway: pick the next thing to do.
			if (hunt == null && shore == null) {
				deliver(player);
				// The wolf goes for water for itself only below its thirst threshold and off
				// cooldown, and only after the trip cooldown has ended unless thirst is critical.
				if (waterCooldown == 0 && CompanionConfig.WATER_SEEKING.get() && thirst < CompanionConfig.WOLF_THIRST.get() &&
						(cooldown == 0 || CompanionSelfCare.critical(thirst))) {
					findWater(player);
					if (shore != null) { excursion = 0; return; }
				}
				// Searches the owner's area within SEARCH_RADIUS for prey the wolf can reach, and
				// picks the one nearest the wolf. Finding none sets a 10-second cooldown before
				// the next search.
				if (cooldown == 0 && CompanionConfig.HUNTING.get() && (hunger < CompanionConfig.WOLF_HUNGER.get() ||
						CompanionConfig.HUNT_FOR_PLAYER.get() && player.getFoodData().getFoodLevel() <= CompanionConfig.OWNER_HUNGER.get())) {
					hunt = w.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(
								CompanionConfig.SEARCH_RADIUS.get()), this::prey).stream()
							.filter(entity -> {
								// A path is computed for every candidate, so unreachable animals,
								// such as ones across water, are never chosen.
								var path = w.getNavigation().createPath(entity, 0);
								return path != null && path.canReach();
							})
							.min(Comparator.comparingDouble(w::distanceToSqr)).orElse(null);
					if (hunt != null) { CompanionActivity.record(w, "started hunting " +
							CompanionActivity.entityName(hunt)); excursion = 0; return; }
					cooldown = 200;
				}
				// This search can also serve the owner's thirst alert. The trip starts only when
				// the wolf's own thirst rule holds; otherwise shore is cleared and only the
				// message is left.
				if (waterCooldown == 0 && ((CompanionConfig.WATER_ALERTS.get() &&
						IPlayerInfo.get(player).getThirst() <= CompanionConfig.OWNER_THIRST.get()) ||
						(CompanionConfig.WATER_SEEKING.get() && thirst < CompanionConfig.WOLF_THIRST.get()))) {
					findWater(player);
					if (shore != null && CompanionConfig.WATER_SEEKING.get() && thirst < CompanionConfig.WOLF_THIRST.get() &&
							(cooldown == 0 || CompanionSelfCare.critical(thirst))) { excursion = 0; return; }
					shore = null;
				}
				// From here the first activity that claims the cycle wins, in order: resting,
				// scavenging, scout warning, holding still for the owner, caution, opportunistic
				// hunt, pointing, scouting ahead, then idling.
				if (temperament.rest(this, player, hurt)) return;
				if (scavenge.find(this, player)) { pointer.cancel(); scout.warning = null; clearIdle(); return; }
				if (scout.warn(this, player)) { pointer.cancel(); clearIdle(); return; }
				// Hold still while the owner is looking at the wolf.
				if (interactionPause(player)) {
					pointer.cancel();
					clearIdle();
					w.getNavigation().stop();
					w.getLookControl().setLookAt(player, 10.0F, 10.0F);
					return;
				}
				// A cautious wolf stays within min(FOLLOW_DISTANCE, 5) blocks. The exception is
				// when dusk caution is on, it is night and no danger is recent; it then continues
				// to the roaming options below.
				if (temperament.cautious(this) && CompanionConfig.ADAPTIVE.get()) {
					if (temperament.recentDanger || !CompanionConfig.DUSK_CAUTION.get() || !temperament.night(w)) {
						// A cautious wolf stays close instead of roaming.
						pointer.cancel();
						scout.destination = null;
						clearIdle();
						if (!temperament.spacing(this, player, Math.min(CompanionConfig.FOLLOW_DISTANCE.get(), 5)))
							follow(player, Math.min(CompanionConfig.FOLLOW_DISTANCE.get(), 5));
						return;
					}
				}
				if (opportunity.begin(this, player)) return;
				if (pointer.point(this, player)) { clearIdle(); return; }
				if (scout.lead(this, player)) { data.putInt("temperamentState", 6); clearIdle(); return; }
				idle(player);
				return;
			}
			// Reached only while a hunt or water trip is underway.
			clearIdle();
			excursion += 10;
			// A trip ends after TRIP_SECONDS or when the wolf strays beyond SEARCH_RADIUS + 4 from
			// the owner; with a radius of 16 that is 20 blocks, or 400 squared.
			if (excursion >= CompanionConfig.TRIP_SECONDS.get() * 20 || w.distanceToSqr(player) >
					Math.pow(CompanionConfig.SEARCH_RADIUS.get() + 4, 2.0D)) { returnHome(); return; }
			if (hunt != null && opportunity.active && opportunity.shouldReturn(this, player)) {
				CompanionActivity.record(w, "ended opportunistic hunt and returned to owner");
				returnHome();
				return;
			}
			if (hunt != null) {
				data.putInt("temperamentState", 5);
				// Meat from a kill reaches the bag through the drops handler, so the wolf only
				// needs to head back.
				if (!hunt.isAlive()) returnHome();
				else fight(hunt);
				return;
			}
			// If the water block is no longer fresh water, the trip ends instead of waiting at a
			// dry shore.
			if (!w.level().getFluidState(water).is(TFCTags.Fluids.ANY_FRESH_WATER)) { returnHome(); return; }
			w.getNavigation().moveTo(shore.getX() + 0.5, shore.getY(), shore.getZ() + 0.5, 1.4D);
			// A squared distance under 0.8, about 0.9 blocks from the shore's centre, counts as
			// arrived.
			if (w.distanceToSqr(Vec3.atBottomCenterOf(shore)) < 0.8D) {
				w.getNavigation().stop();
				data.putBoolean("drinking", true);
				drinkingTicks += 10;
				if (w.level() instanceof ServerLevel world) {
					world.sendParticles(ParticleTypes.SPLASH, water.getX() + 0.5, water.getY() +
							w.level().getFluidState(water).getHeight(w.level(), water), water.getZ() + 0.5,
							2, 0.1, 0.0, 0.1, 0.0);
					w.playSound(SoundEvents.GENERIC_DRINK, 0.3F, 1.1F);
				}
				// Four cycles of 10 ticks give 2 seconds of drinking, which refills thirst to
				// full.
				if (drinkingTicks >= 40) {
					boolean river = w.level().getFluidState(water).getType() ==
							net.minecraft.core.registries.BuiltInRegistries.FLUID.get(ResourceLocation.parse("tfc:river_water"));
					CompanionActivity.record(w, "drank from " + (river ? "river/stream" : "fresh water") +
							" at " + water.toShortString());
					data.putFloat("thirst", 100.0F);
					returnHome();
				}
			} else stopDrinking();
		}

		// True when a nearby owner with line of sight is looking straight at a wolf whose needs are met.
		boolean interactionPause(ServerPlayer player) {
			if (!CompanionConfig.INTERACTION_PAUSE.get() || w.distanceToSqr(player) > 16.0D ||
					!w.hasLineOfSight(player) || need(w, "hunger") < CompanionConfig.WOLF_HUNGER.get() ||
					need(w, "thirst") < CompanionConfig.WOLF_THIRST.get()) return false;
			// Requires the owner within 4 blocks (16 squared). A dot product above 0.94 means the
			// owner's view direction is within about 20 degrees of the wolf's eyes.
			return player.getLookAngle().dot(w.getEyePosition().subtract(player.getEyePosition()).normalize()) > 0.94D;
		}

		/**
		 * Sits down once within about 0.9 blocks of the anchor. Otherwise it walks there, logging
		 * the start only once through returningToSit. After RETURN_SECONDS it teleports, but only
		 * onto a safe anchor. If the anchor is unsafe, the counter keeps growing and the teleport
		 * is tried each cycle.
		 */
		void returnToSit() {
			CompoundTag data = w.getPersistentData();
			// An anchor from another dimension is replaced by the wolf's current position.
			if (!data.getString("sitDimension").equals(w.level().dimension().location().toString()))
				rememberSit(w);
			BlockPos anchor = BlockPos.of(data.getLong("sitAnchor"));
			Vec3 destination = Vec3.atBottomCenterOf(anchor);
			if (w.distanceToSqr(destination) <= 0.8D) {
				w.getNavigation().stop();
				w.setInSittingPose(true);
				if (returningToSit) CompanionActivity.record(w, "returned to sitting spot at " + anchor.toShortString());
				returningToSit = false;
				sitReturnTicks = 0;
				return;
			}
			if (!returningToSit) CompanionActivity.record(w, "returning to sitting spot at " + anchor.toShortString());
			returningToSit = true;
			w.setInSittingPose(false);
			sitReturnTicks += 10;
			var path = w.getNavigation().createPath(anchor, 0);
			if (path != null && path.canReach()) w.getNavigation().moveTo(path, 1.2D);
			if (sitReturnTicks >= CompanionConfig.RETURN_SECONDS.get() * 20 && safeAnchor(anchor)) {
				// Walking back took too long: teleport onto the sitting spot.
				w.teleportTo(destination.x, destination.y, destination.z);
				w.getNavigation().stop();
				w.setInSittingPose(true);
				CompanionActivity.record(w, "recalled to sitting spot at " + anchor.toShortString());
				returningToSit = false;
				sitReturnTicks = 0;
			}
		}

		/**
		 * Uses the same ground, fluid and fire tests as safeSpot. The collision test excludes the
		 * wolf itself, so its current position can count as free.
		 */
		boolean safeAnchor(BlockPos pos) {
			if (!w.level().hasChunkAt(pos) || !w.level().getFluidState(pos).isEmpty()) return false;
			BlockState below = w.level().getBlockState(pos.below());
			return below.isSolidRender(w.level(), pos.below()) && !below.is(Blocks.MAGMA_BLOCK) &&
					!below.is(Blocks.CAMPFIRE) && !w.level().getBlockState(pos).is(net.minecraft.tags.BlockTags.FIRE) &&
					w.level().noCollision(w, EntityType.WOLF.getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(pos)));
		}

		void clearIdle() {
			idleDestination = null;
			idleReturning = false;
			idleTicks = 0;
			idlePause = 0;
		}

		/**
		 * With exploring off, the wolf just keeps FOLLOW_DISTANCE. Otherwise it wanders within the
		 * temperament's roam radius and heads back when it is beyond radius + 1 or after
		 * EXCURSION_SECONDS. On reaching FOLLOW_DISTANCE + 1 it pauses 80 ticks. After each wander
		 * it pauses 60 to 120 ticks. When 12 random picks all fail, it pauses 40 ticks.
		 */
		void idle(ServerPlayer player) {
			if (!CompanionConfig.EXPLORING.get()) {
				clearIdle();
				if (!temperament.spacing(this, player, CompanionConfig.FOLLOW_DISTANCE.get())) follow(player, CompanionConfig.FOLLOW_DISTANCE.get());
				return;
			}
			int radius = temperament.roamRadius(this);
			idleTicks += 10;
			if (w.distanceToSqr(player) > (radius + 1) * (radius + 1) || idleTicks >= CompanionConfig.EXCURSION_SECONDS.get() * 20) {
				idleDestination = null;
				idleReturning = true;
			}
			if (idleReturning) {
				follow(player, CompanionConfig.FOLLOW_DISTANCE.get());
				if (w.distanceToSqr(player) <= Math.pow(CompanionConfig.FOLLOW_DISTANCE.get() + 1, 2.0D)) {
					idleReturning = false;
					idleTicks = 0;
					idlePause = 80;
				}
				return;
			}
			if (idleDestination != null) {
				// The destination is dropped when the owner has moved so it lies outside the
				// radius, when navigation has finished, or when the wolf has arrived.
				if (idleDestination.distSqr(player.blockPosition()) > radius * radius || w.getNavigation().isDone() ||
						w.distanceToSqr(Vec3.atBottomCenterOf(idleDestination)) < 1.0D) {
					idleDestination = null;
					w.getNavigation().stop();
					idlePause = 60 + w.getRandom().nextInt(61);
				}
				return;
			}
			if (temperament.spacing(this, player, CompanionConfig.FOLLOW_DISTANCE.get())) return;
			if (idlePause > 0) { idlePause -= 10; return; }
			// Try a few random safe, reachable spots around the owner.
			for (int attempt = 0; attempt < 12; ++attempt) {
				// Offsets are uniform in [-radius, radius] horizontally and [-2, 2] vertically,
				// around the owner.
				BlockPos candidate = player.blockPosition().offset(w.getRandom().nextInt(radius * 2 + 1) - radius,
						w.getRandom().nextInt(5) - 2, w.getRandom().nextInt(radius * 2 + 1) - radius);
				// Keeps only spots in a ring around the owner. Example with radius 8 and
				// FOLLOW_DISTANCE 4: the squared distance must lie between 16 and 64.
				if (candidate.distSqr(player.blockPosition()) > radius * radius ||
						candidate.distSqr(player.blockPosition()) < Math.pow(Math.min(CompanionConfig.FOLLOW_DISTANCE.get(), radius - 1), 2.0D)) continue;
				if (!player.level().hasChunkAt(candidate) || !player.level().getFluidState(candidate).isEmpty()) continue;
				BlockState below = player.level().getBlockState(candidate.below());
				if (below.isSolidRender(player.level(), candidate.below()) && !below.is(Blocks.MAGMA_BLOCK) &&
						!below.is(Blocks.CAMPFIRE) && !below.is(net.minecraft.tags.BlockTags.FIRE) &&
						!player.level().getBlockState(candidate).is(net.minecraft.tags.BlockTags.FIRE) &&
						player.level().noCollision(w, EntityType.WOLF.getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(candidate)))) {
					var path = w.getNavigation().createPath(candidate, 0);
					if (path != null && path.canReach()) { idleDestination = candidate; w.getNavigation().moveTo(path, 0.8D); return; }
				}
			}
			idlePause = 40;
		}

		/**
		 * Only live adults that are not tamable, not players and not hostile count, and only if
		 * they are TFC prey, rabbits or chickens.
		 */
		boolean prey(LivingEntity entity) {
			return entity.isAlive() && !entity.isBaby() && !(entity instanceof TamableAnimal) &&
					!(entity instanceof Player) && !(entity instanceof Enemy) &&
					(entity instanceof Prey || entity instanceof Rabbit || entity instanceof Chicken);
		}

		/**
		 * Searches a box around the owner, inflated by THREAT_RADIUS. Allies of the owner and
		 * tamed animals are excluded. An entity qualifies when CompanionDanger.threatens says so,
		 * or, with proactive defense on, when it is hostile, within 10 blocks of the owner (100
		 * squared) and visible to the wolf. The one nearest the owner is returned, or null.
		 */
		LivingEntity findThreat(Player player) {
			return w.level().getEntitiesOfClass(LivingEntity.class,
							player.getBoundingBox().inflate(CompanionConfig.THREAT_RADIUS.get()),
							entity -> entity.isAlive() && entity != w && entity != player &&
									!entity.isAlliedTo(player) && !(entity instanceof TamableAnimal animal && animal.isTame()) &&
									// Known threats, or visible hostile mobs close to the owner when proactive defense is on.
									(CompanionDanger.threatens(entity, player, w) || CompanionConfig.PROACTIVE_DEFENSE.get() &&
											entity instanceof Enemy && entity.distanceToSqr(player) < 100.0D && w.hasLineOfSight(entity)))
						.stream()
						.min(Comparator.comparingDouble(player::distanceToSqr))
						.orElse(null);
		}

		/**
		 * The bite reach grows with both widths. For two entities 0.6 wide it is 1.9 blocks, or
		 * 3.61 squared. The cooldown is set even when the hit fails, and only the first successful
		 * hit on each target is logged.
		 */
		void fight(LivingEntity target) {
			w.setTarget(target);
			w.getLookControl().setLookAt(target, 30.0F, 30.0F);
			w.getNavigation().moveTo(target, 1.6D);
			if (w.distanceToSqr(target) < Math.pow(w.getBbWidth() + target.getBbWidth() + 0.7D, 2.0D) && w.hasLineOfSight(target) && attackCooldown == 0) {
				if (w.doHurtTarget(target) && !target.getUUID().equals(loggedTarget)) {
					CompanionActivity.record(w, "attacked " + CompanionActivity.entityName(target));
					loggedTarget = target.getUUID();
				}
				attackCooldown = 20;
			}
		}

		/**
		 * Aims at a point on the owner's side facing the wolf, max(1, toleration - 0.5) blocks
		 * out, so the wolf stops short of the owner instead of on top of it; with toleration 4
		 * that is 3.5 blocks. If that point cannot be reached it paths straight to the owner. A
		 * wolf directly above or below the owner uses +x as its direction, so normalize never gets
		 * a zero vector.
		 */
		void follow(Player player, int toleration) {
			if (w.distanceToSqr(player) > toleration * toleration) {
				Vec3 awayFrom = w.position().subtract(player.position());
				if (awayFrom.horizontalDistanceSqr() < 0.01D) awayFrom = new Vec3(1.0D, 0.0D, 0.0D);
				Vec3 offset = new Vec3(awayFrom.x, 0.0D, awayFrom.z).normalize().scale(Math.max(1.0D, toleration - 0.5D));
				Vec3 destination = player.position().add(offset);
				var path = w.getNavigation().createPath(BlockPos.containing(destination), 0);
				if (path != null && path.canReach()) w.getNavigation().moveTo(path, 1.4D);
				else w.getNavigation().moveTo(player, 1.4D);
			} else w.getNavigation().stop();
			if (w.distanceToSqr(player) < 6.25D) w.getLookControl().setLookAt(player, 10.0F, 10.0F);
		}

		void stopDrinking() { drinkingTicks = 0; w.getPersistentData().remove("drinking"); }

		/**
		 * Drops the trip with no return phase and sets a 10-second cooldown. returnHome instead
		 * starts the return phase, and its cooldown is set only on arrival.
		 */
		void abortTrip() {
			w.getPersistentData().remove("sitSelfCare");
			opportunity.active = false;
			scavenge.cancel();
			stopDrinking();
			hunt = null;
			shore = null;
			returning = false;
			excursion = 0;
			cooldown = 200;
		}

		void returnHome() {
			opportunity.active = false;
			scavenge.cancel();
			loggedTarget = null;
			stopDrinking();
			hunt = null;
			shore = null;
			w.setTarget(null);
			returning = true;
			excursion = 0;
		}

		/**
		 * Does nothing when no safe spot exists near the player.
		 */
		void recall(Player player) {
			BlockPos spot = WolfCompanion.safeSpot(player);
			if (spot != null) w.teleportTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
		}

		/**
		 * Acts only within 3 blocks of the owner. The wolf eats at most one carried item, and only
		 * when its hunger is below max(70, WOLF_HUNGER) and the owner's food level is above
		 * OWNER_HUNGER. Everything else drops at the owner's feet with the owner set as its
		 * target. Example: a bag of 3 beef with a hungry wolf and a fed owner gives one eaten, 2
		 * dropped, and "brought you 2 food items." The bag is always emptied.
		 */
		void deliver(Player player) {
			if (w.distanceToSqr(player) > 9.0D) return;
			CompoundTag data = w.getPersistentData();
			ListTag saved = data.getList("companionBag", Tag.TAG_COMPOUND);
			boolean ate = false;
			int delivered = 0;
			for (int index = 0; index < saved.size(); ++index) {
				ItemStack item = ItemStack.parseOptional(w.registryAccess(), saved.getCompound(index));
				if (!ate && data.getFloat("hunger") < Math.max(70, CompanionConfig.WOLF_HUNGER.get())
						&& meat(item) && player.getFoodData().getFoodLevel() > CompanionConfig.OWNER_HUNGER.get()) {
					CompanionActivity.record(w, "ate " + CompanionActivity.foodName(item) + " from carried food");
					item.shrink(1);
					data.putFloat("hunger", 100.0F);
					w.heal(4.0F);
					ate = true;
				}
				if (!item.isEmpty()) {
					ItemEntity entity = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), item);
					entity.setDeltaMovement(Vec3.ZERO);
					entity.setTarget(player.getUUID());
					player.level().addFreshEntity(entity);
					delivered += item.getCount();
				}
			}
			data.remove("companionBag");
			if (delivered > 0 && player instanceof ServerPlayer serverPlayer) CompanionAlerts.attention(w, serverPlayer, CompanionAlerts.name(w)
					+ " brought you " + delivered + " food item" + (delivered == 1 ? "." : "s."), false);
		}

		/**
		 * Scans a box around the owner SEARCH_RADIUS wide and 6 blocks up and down; a radius of 16
		 * gives 33 × 33 × 13 positions. A water block needs open air above it. Its standing tile
		 * is a horizontal neighbour, raised one block when the neighbour is solid, and must pass
		 * safeAnchor. A path is built only for a tile nearer the owner than the current best,
		 * which limits path calculations.
		 */
		void findWater(ServerPlayer player) {
			water = null;
			shore = null;
			double best = Double.MAX_VALUE;
			for (BlockPos candidate : BlockPos.betweenClosed(player.blockPosition().offset(-CompanionConfig.SEARCH_RADIUS.get(), -6,
					-CompanionConfig.SEARCH_RADIUS.get()), player.blockPosition().offset(CompanionConfig.SEARCH_RADIUS.get(), 6,
					CompanionConfig.SEARCH_RADIUS.get()))) {
				if (!player.level().hasChunkAt(candidate) || !player.level().getFluidState(candidate).is(TFCTags.Fluids.ANY_FRESH_WATER) ||
						!player.level().getFluidState(candidate.above()).isEmpty() ||
						!player.level().getBlockState(candidate.above()).getCollisionShape(player.level(), candidate.above()).isEmpty()) continue;
				for (Direction direction : Direction.Plane.HORIZONTAL) {
					BlockPos approach = candidate.relative(direction);
					if (!player.level().getBlockState(approach).getCollisionShape(player.level(), approach).isEmpty()) approach = approach.above();
					if ((approach.getY() != candidate.getY() && approach.getY() != candidate.getY() + 1) || !safeAnchor(approach)) continue;
					// A sitting wolf only drinks close to both its spot and its owner.
					if (w.isOrderedToSit() && (approach.distSqr(w.blockPosition()) > 64.0D ||
							approach.distSqr(player.blockPosition()) > 64.0D)) continue;
					double distance = approach.distSqr(player.blockPosition());
					if (distance >= best) continue;
					var path = w.getNavigation().createPath(approach, 0);
					if (path == null || !path.canReach()) continue;
					best = distance;
					water = candidate.immutable();
					shore = approach;
				}
			}
			// The cooldown is set even when nothing was found, so the large scan does not repeat
			// every half-second.
			waterCooldown = CompanionSelfCare.critical(need(w, "thirst")) ? 100
					: CompanionConfig.ALERT_INTERVAL.get() * 20;
			// The coordinates go to the owner only when water was found and the owner's thirst is
			// at or below OWNER_THIRST.
			if (water != null && CompanionConfig.WATER_ALERTS.get() &&
					IPlayerInfo.get(player).getThirst() <= CompanionConfig.OWNER_THIRST.get())
				player.sendSystemMessage(Component.literal("Companion found fresh water at " + water.getX() + ", " +
						water.getY() + ", " + water.getZ() + ". Follow the coordinates to drink."));
		}
	}
}
