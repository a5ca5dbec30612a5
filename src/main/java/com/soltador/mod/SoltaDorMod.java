package com.soltador.mod;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * Main mod entry point.
 * Mod ID: soltador
 * 
 * Commands:
 *   /backup <name>   - Creates a named backup of the world
 *   /backuplimit <N> - Sets how many backups to keep
 */
@Mod(SoltaDorMod.MOD_ID)
public class SoltaDorMod {

    public static final String MOD_ID = "soltador";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Commands go on the game event bus, not the mod bus passed in; RegisterCommandsEvent fires
     * there on each server start and datapack reload.
     */
    public SoltaDorMod(IEventBus modEventBus) {
        // Listen for server-side command registration
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        LOGGER.info("World Backup Mod initialized.");
    }

    /**
     * Runs once per event firing, so registration repeats with each reload.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        BackupCommand.register(event.getDispatcher());
        LOGGER.info("World Backup commands registered.");
    }
}
