/*
 * Receives PacketLicenseStatus on the client and passes its allowed flag to LicenseGuard through
 * OverlayClient.runOnClient; only a true value changes LicenseGuard's state.
 */
package com.jalvora.client.net;

import com.jalvora.client.OverlayClient;
import com.jalvora.license.LicenseGuard;
import com.jalvora.net.PacketLicenseStatus;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

public class PacketLicenseStatusClientHandler implements
        IMessageHandler<PacketLicenseStatus, IMessage> {

    @Override
    public IMessage onMessage(final PacketLicenseStatus msg, MessageContext ctx) {
        OverlayClient.runOnClient(new Runnable() {
            @Override
            public void run() {
                LicenseGuard.onServerLicenseStatus(msg.allowed);
            }
        });
		
        // Returning null sends no reply message.
        return null;
    }
}
