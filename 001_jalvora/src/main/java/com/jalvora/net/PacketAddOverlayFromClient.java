package com.jalvora.net;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

public class PacketAddOverlayFromClient implements IMessage {

	public String url;
	public float xFrac;
	public float yFrac;
	public float wFrac;
	public float alpha;
	public int layer;

	public PacketAddOverlayFromClient() {}

	public PacketAddOverlayFromClient(String url, float xFrac, float yFrac,
			float wFrac, float alpha, int layer) {

		// A null url becomes "" so toBytes always has a string to write.
		this.url = url == null ? "" : url;
		this.xFrac = xFrac;
		this.yFrac = yFrac;
		this.wFrac = wFrac;
		this.alpha = alpha;
		this.layer = layer;
	}

	@Override
	public void toBytes(ByteBuf buf) {
		// The wire format is this order (string, four floats, one int), and fromBytes must read in
		// exactly the same order.
		ByteBufUtils.writeUTF8String(buf, url);
		buf.writeFloat(xFrac);
		buf.writeFloat(yFrac);
		buf.writeFloat(wFrac);
		buf.writeFloat(alpha);
		buf.writeInt(layer);
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		url = ByteBufUtils.readUTF8String(buf);
		xFrac = buf.readFloat();
		yFrac = buf.readFloat();
		wFrac = buf.readFloat();
		alpha = buf.readFloat();
		layer = buf.readInt();
	}

}
