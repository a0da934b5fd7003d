// Stand-in for FML (Forge Mod Loader, Minecraft 1.7.10): only what JalvoRa calls, not FML itself.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
