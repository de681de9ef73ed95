// Stand-in for Minecraft 1.21.1: the four lines on one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[]{Component.literal(""), Component.literal(""), Component.literal(""), Component.literal("")});
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    public SignText setMessage(int line, Component text) {
        Component[] m = messages.clone();
        m[line] = text;
        return new SignText(m);
    }

    /**
     * The filtered flag is ignored; the game can return filtered lines.
     */
    public Component getMessage(int line, boolean filtered) {
        return messages[line];
    }
}
