/*
 * Carries one overlay's image URL, placement fractions, alpha, layer and three timing values as a
 * network message. toBytes writes the fields to a Netty buffer, and fromBytes reads them back into
 * an instance made with the empty constructor, so both methods must keep the same field order.
 */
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
	public float fadeInSeconds;
	public float fadeOutSeconds;
	public float durationSeconds;

	/**
	 * The network framework needs a no-argument constructor to create the message before it calls
	 * fromBytes.
	 */
	public PacketAddOverlayFromClient() {}

	public PacketAddOverlayFromClient(String url, float xFrac, float yFrac,
			float wFrac, float alpha, int layer) {
		// The six-argument form sends 0 for fade-in, fade-out and duration.
		this(url, xFrac, yFrac, wFrac, alpha, layer, 0.0f, 0.0f, 0.0f);
	}

	public PacketAddOverlayFromClient(String url, float xFrac, float yFrac,
			float wFrac, float alpha, int layer,
			float fadeInSeconds, float fadeOutSeconds, float durationSeconds) {

		// A null url becomes "" so toBytes always has a string to write.
		this.url = url == null ? "" : url;
		this.xFrac = xFrac;
		this.yFrac = yFrac;
		this.wFrac = wFrac;
		this.alpha = alpha;
		this.layer = layer;
		this.fadeInSeconds = fadeInSeconds;
		this.fadeOutSeconds = fadeOutSeconds;
		this.durationSeconds = durationSeconds;
	}

	@Override
	public void toBytes(ByteBuf buf) {
		// The wire format is this order (string, four floats, one int, three floats), and
		// fromBytes must read in exactly the same order.
		ByteBufUtils.writeUTF8String(buf, url);
		buf.writeFloat(xFrac);
		buf.writeFloat(yFrac);
		buf.writeFloat(wFrac);
		buf.writeFloat(alpha);
		buf.writeInt(layer);
		buf.writeFloat(fadeInSeconds);
		buf.writeFloat(fadeOutSeconds);
		buf.writeFloat(durationSeconds);
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		// The string comes back in the length-prefixed form that writeUTF8String produced, so the
		// floats after it start at the right byte.
		url = ByteBufUtils.readUTF8String(buf);
		xFrac = buf.readFloat();
		yFrac = buf.readFloat();
		wFrac = buf.readFloat();
		alpha = buf.readFloat();
		layer = buf.readInt();
		fadeInSeconds = buf.readFloat();
		fadeOutSeconds = buf.readFloat();
		durationSeconds = buf.readFloat();
	}

}
