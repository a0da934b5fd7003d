/*
 * Feeds each client tick into LicenseGuard.
 */
package com.jalvora.license;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

public class LicenseClientEvents {
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to END makes the guard count each tick once, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        LicenseGuard.onClientTick();
    }
}
