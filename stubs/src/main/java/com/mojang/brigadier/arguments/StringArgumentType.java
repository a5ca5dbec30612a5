// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
    public String parse(String token) throws CommandSyntaxException {
        // Rejects any token with a bad character; Brigadier stops reading there.
        if (token.matches("[0-9A-Za-z_\\-.+]+")) return token;
        throw new CommandSyntaxException("Invalid word: " + token);
    }
}
