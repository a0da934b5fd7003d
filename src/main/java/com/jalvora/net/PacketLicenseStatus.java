/*
 * Carries one license flag from server to client, encoded as a single byte.
 */
package com.jalvora.net;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

public class PacketLicenseStatus implements IMessage {

	public boolean allowed;

	/**
	 * Construtor vazio obrigatorio (SimpleNetworkWrapper SEMPRE exige).
	 */
	public PacketLicenseStatus() {}

	public PacketLicenseStatus(boolean allowed) {
		this.allowed = allowed;
	}

	@Override
	public void toBytes(ByteBuf buf) {
		// fromBytes must read fields in the same order toBytes writes them.
		buf.writeBoolean(allowed);
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		allowed = buf.readBoolean();
	}
}
