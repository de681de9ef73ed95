// Stand-in for Minecraft 1.21.1: a server-side player that records messages and packets, with host helpers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final List<Component> messages = new ArrayList<>(), actionBar = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    /**
     * Messages are kept in these lists rather than sent over the connection as the game does, and
     * displayClientMessage with overlay set goes to the action bar list.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }
    public void displayClientMessage(Component message, boolean overlay) { (overlay ? actionBar : messages).add(message); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    /**
     * When a client instance exists this opens the screen directly, where the game sends an
     * open-screen packet to the client.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (Minecraft.getInstance() != null) MenuScreens.open(menu, getInventory(), provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() { containerMenu = null; }

    // A player moves itself to the other level.
    public Entity changeDimension(DimensionTransition transition) {
        level().removeEntity(this);
        setLevel(transition.newLevel());
        setPos(transition.pos().x, transition.pos().y, transition.pos().z);
        setYRot(transition.yRot());
        level().addFreshEntity(this);
        return this;
    }

    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }

    /**
     * Only posts the interaction event, so an uncancelled event gives PASS; unlike the game, it
     * never calls the target's or the held item's interaction.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        return getItemInHand(hand).getItem().use(level(), this, hand);
    }

    public boolean placeBlock(BlockPos pos, BlockState state) {
        BlockState old = level().getBlockState(pos);
        level().setBlock(pos, state, Block.UPDATE_ALL);
        if (!NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level(), pos, state, this)).isCanceled()) return true;
        level().setBlock(pos, old, Block.UPDATE_ALL);
        return false;
    }
}
