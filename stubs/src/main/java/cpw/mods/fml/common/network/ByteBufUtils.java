// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** A string goes on the wire as its UTF-8 length, then its UTF-8 bytes. */
public class ByteBufUtils {
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        to.writeInt(utf8.length);
        to.writeBytes(utf8);
    }

    public static String readUTF8String(ByteBuf from) {
        byte[] utf8 = new byte[from.readInt()];
        from.readBytes(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
