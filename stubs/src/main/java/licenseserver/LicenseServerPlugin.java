// Stand-in for the licence server: the server-side plugin that reports each client's licence.
// It answers every login with "not allowed", both ways the client listens, and never says allowed.
package licenseserver;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;

public class LicenseServerPlugin {
    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // Byte 0 (not allowed) on "rnlicense"; message 1 (licence status) with false on "dbn_overlays".
        NetworkRegistry.INSTANCE.sendToClient("rnlicense", Unpooled.wrappedBuffer(new byte[] {0}), player, "licence status");
        NetworkRegistry.INSTANCE.sendToClient("dbn_overlays", Unpooled.wrappedBuffer(new byte[] {1, 0}), player, "licence status");
    }
}
