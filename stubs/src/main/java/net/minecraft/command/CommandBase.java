// Stand-in for Minecraft 1.7.10: only what JalvoRa calls, under the game's own member names; not the game.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ChatComponentText;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() {
        return 4;
    }

    /** Tells the sender the formatted line, and the log. */
    public static void func_152373_a(ICommandSender sender, ICommand command, String format, Object... args) {
        String text = String.format(format, args);
        sender.func_145747_a(new ChatComponentText(text));
        System.out.println("[log] " + sender.func_70005_c_() + ": " + text);
    }

    /** The options that start with the last argument, case ignored. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<String>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) matches.add(option);
        }
        return matches;
    }
}
