// Stand-in for Minecraft's CommandSourceStack: a permission level; replies print.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public record CommandSourceStack(MinecraftServer getServer, int level, String getTextName) {
    public boolean hasPermission(int level) { return this.level >= level; }
    public void sendFailure(Component message) { System.out.println(message.getString()); }
    /**
     * Ignores broadcastToAdmins; Minecraft also relays the message to operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { System.out.println(message.get().getString()); }
}
