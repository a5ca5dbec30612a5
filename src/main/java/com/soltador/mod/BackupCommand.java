package com.soltador.mod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * Registers and handles all backup-related Brigadier commands.
 *
 * Commands:
 *   /backup <name>        — create a backup with the given name
 *   /backuplimit <count>  — set the maximum number of backups to keep
 *   /backuplimit          — show the current limit
 */
public class BackupCommand {

    /**
     * Called during RegisterCommandsEvent to wire up the commands.
     *
     * @param dispatcher the server's command dispatcher
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /backup <name>
        dispatcher.register(
            Commands.literal("backup")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("name", StringArgumentType.word())
                    .executes(BackupCommand::executeBackup)
                )
                // Allow bare `/backup` with no name to show usage
                .executes(ctx -> {
                    // Bare /backup still passes the permission check above, so only level-2
                    // sources see this; returning 0 tells Brigadier nothing was done.
                    ctx.getSource().sendFailure(Component.literal("§cUsage: /backup <name>"));
                    return 0;
                })
        );

        // /backuplimit <count> and /backuplimit (show current)
        dispatcher.register(
            Commands.literal("backuplimit")
                .then(Commands.argument("limit", IntegerArgumentType.integer(1, 1000))
                    .requires(source -> source.hasPermission(2))
                    .executes(BackupCommand::executeSetLimit)
                )
                // /backuplimit with no args shows current value
                .executes(ctx -> {
                    // Read each time the command runs, not at registration. This bare form has no
                    // permission requirement, so any source can view the limit.
                    BackupManager.loadConfig(ctx.getSource().getServer());
                    int current = BackupManager.getConfig().getBackupLimit();
                    // false keeps the reply to the caller without broadcasting it to operators.
                    ctx.getSource().sendSuccess(
                        () -> Component.literal("§a[SoltaDor] §fCurrent backup limit: §b" + current),
                        false
                    );
                    return 1;
                })
        );

        SoltaDorMod.LOGGER.info("Registered /backup and /backuplimit commands.");
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Command handlers
    // ─────────────────────────────────────────────────────────────────────────

    private static int executeBackup(CommandContext<CommandSourceStack> ctx) {
        // word() already admits '.' and '+' besides letters, digits, '_' and '-'; the check below
        // narrows that.
        String name = StringArgumentType.getString(ctx, "name");
        MinecraftServer server = ctx.getSource().getServer();

        // Sanitise the name: only allow word characters and hyphens
        if (!name.matches("[a-zA-Z0-9_\\-]+")) {
            ctx.getSource().sendFailure(
                Component.literal("§c[SoltaDor] §fInvalid name. Use only letters, numbers, hyphens and underscores.")
            );
            return 0;
        }

        if (BackupManager.isBackupInProgress()) {
            ctx.getSource().sendFailure(
                Component.literal("§e[SoltaDor] §fA backup is already in progress. Please wait.")
            );
            return 0;
        }

        // Ensure config is loaded
        BackupManager.loadConfig(server);
        BackupManager.startBackup(server, name);
        return 1;
    }

    /**
     * Only level-2 sources reach here, and the argument type already bounds the value to 1..1000.
     */
    private static int executeSetLimit(CommandContext<CommandSourceStack> ctx) {
        int limit = IntegerArgumentType.getInteger(ctx, "limit");
        MinecraftServer server = ctx.getSource().getServer();

        // save logs I/O errors instead of throwing, so the new limit applies in memory and success
        // is reported even if the file was not written.
        BackupManager.getConfig().setBackupLimit(limit);
        BackupManager.saveConfig(server);

        // true also sends the change to operators and the server log.
        ctx.getSource().sendSuccess(
            () -> Component.literal("§a[SoltaDor] §fBackup limit set to §b" + limit),
            true
        );
        SoltaDorMod.LOGGER.info("Backup limit set to {} by {}", limit, ctx.getSource().getTextName());
        return 1;
    }
}
