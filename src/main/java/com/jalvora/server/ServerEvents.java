/*
 * Replays each player's stored overlays to that player's client at login.
 */
package com.jalvora.server;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import net.minecraft.entity.player.EntityPlayerMP;

public class ServerEvents {

	@SubscribeEvent
	public void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
		// Skips players that are not EntityPlayerMP.
		if (e.player instanceof EntityPlayerMP) {
			ServerOverlayStore.onPlayerLogin((EntityPlayerMP) e.player);
		}
	}
}
