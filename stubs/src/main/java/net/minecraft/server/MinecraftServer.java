// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import licenseserver.LicenseServerPlugin;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/** The server; it is also the console's command sender. Players' data stays while it runs. */
public class MinecraftServer implements ICommandSender {
    private static MinecraftServer server;

    public final Map<String, ICommand> commands = new HashMap<String, ICommand>();
    private final ServerConfigurationManager playerList = new ServerConfigurationManager();
    private final Map<String, EntityPlayerMP> players = new HashMap<String, EntityPlayerMP>();

    public MinecraftServer() {
        server = this;
        // The game's server knows nothing of this licence plugin; this stub registers the plugin
        // itself on the FML bus, so each login here fires it and gets its "not allowed" status
        // sent out.
        FMLCommonHandler.instance().bus().register(new LicenseServerPlugin());
    }

    public static MinecraftServer func_71276_C() {
        return server;
    }

    public ServerConfigurationManager func_71203_ab() {
        return playerList;
    }

    public String[] func_71213_z() {
        String[] names = new String[playerList.field_72404_b.size()];
        for (int i = 0; i < names.length; i++) names[i] = playerList.field_72404_b.get(i).func_70005_c_();
        return names;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[console] " + message.func_150260_c());
    }

    /** Logs name in (with a connection when its client is this host's) and fires PlayerLoggedInEvent. */
    public void logIn(String name, boolean clientHere) {
        logOut(name);
        EntityPlayerMP player = players.get(name);
        if (player == null) {
            player = new EntityPlayerMP(name);
            players.put(name, player);
        }
        player.field_71135_a = clientHere ? new NetHandlerPlayServer(player) : null;
        playerList.field_72404_b.add(player);
        System.out.println("[server] " + name + " joined the game");
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logOut(String name) {
        EntityPlayerMP player = playerList.func_152612_a(name);
        if (player == null) return;
        playerList.field_72404_b.remove(player);
        player.field_71135_a = null;
        System.out.println("[server] " + name + " left the game");
    }

    /** Runs a line such as "/overlay clear"; a command's error goes back to the sender. */
    public void executeCommand(ICommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        ICommand command = commands.get(words[0]);
        try {
            if (command == null) throw new CommandException("Unknown command");
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("Usage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText(e.getMessage()));
        }
    }

    /** The completions of a line's last word. */
    public List<?> tabComplete(ICommandSender sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        ICommand command = commands.get(words[0]);
        if (command == null) return new ArrayList<Object>();
        return command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
    }
}
