// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int min, int max) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }
    public Integer parse(String token) throws CommandSyntaxException {
        try {
            int value = Integer.parseInt(token);
            if (value >= min && value <= max) return value;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer: " + token);
        }
        // Brigadier names the bound that was crossed and the value found; this stub gives one
        // message for both bounds.
        throw new CommandSyntaxException("Integer must be from " + min + " to " + max);
    }
}
