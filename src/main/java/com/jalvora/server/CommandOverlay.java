/*
 * Implements the /overlay command. For each target, set checks an image URL and optional placement
 * values, appends them to the target's stored list through ServerOverlayStore, and sends one
 * enabled PacketSetOverlay. Clear empties the stored list and sends a disabled packet. Targets
 * come from a player name, @p or @all, or default to the sender when the sender is a player.
 */
package com.jalvora.server;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketSetOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.PlayerNotFoundException;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class CommandOverlay extends CommandBase {

	@Override
	public String func_71517_b() { return "overlay"; }

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/overlay set [player|@p|@all] <url> [xFrac yFrac widthFrac alpha layer]\n"
			+ "/overlay clear [player|@p|@all]";
	}

	@Override
	public int func_82362_a() { return 2; }

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		// An empty argument list, like an unknown subcommand, gets the usage text.
		if (args.length < 1) {
			throw new WrongUsageException(func_71518_a(sender));
		}

		// Lower-casing lets SET or Clear match; target tokens are compared case-insensitively in
		// resolveTargets.
		String sub = args[0].toLowerCase();

		if ("clear".equals(sub)) {
			List<EntityPlayerMP> targets;
			if (args.length >= 2) {
				targets = resolveTargets(sender, args[1]);
			} else {
				// Without a target token, a console sender gets a CommandException from
				// requireSelf.
				targets = Collections.singletonList(requireSelf(sender));
			}

			for (EntityPlayerMP p : targets) {
				ServerOverlayStore.clearOverlays(p);
				// The store is emptied first, then a disabled packet tells the client to drop
				// every overlay it shows.
				DBNNetwork.CHANNEL.sendTo(new PacketSetOverlay(false, "", 0, 0, 0, 1.0f, 1), p);
			}

			if (targets.size() == 1) {
				func_152373_a(sender, this, "Overlay limpo para %s.", targets.get(0).func_70005_c_());
			} else {
				func_152373_a(sender, this, "Overlay limpo para %d jogadores.", targets.size());
			}
			return;
		}

		if ("set".equals(sub)) {
			int idx = 1;

			List<EntityPlayerMP> targets;

			if (idx < args.length && looksLikeImageUrl(args[idx])) {
				targets = Collections.singletonList(requireSelf(sender));
			} else {
				if (idx >= args.length) throw new WrongUsageException(func_71518_a(sender));
				targets = resolveTargets(sender, args[idx++]);
			}

			// A missing URL, or one that fails looksLikeImageUrl, is rejected with the usage text.
			if (idx >= args.length || !looksLikeImageUrl(args[idx])) {
				throw new WrongUsageException(func_71518_a(sender));
			}
			// The URL is stored as typed; only the check used a trimmed, lower-cased copy.
			String url = args[idx++];

			// These defaults fill in omitted trailing values. The values are positional, so giving
			// a layer needs all four values before it.
			float xFrac  = 0.02f;
			float yFrac  = 0.02f;
			float wFrac  = 0.30f;
			float alpha  = 1.00f;
			int   layer  = 1;

			// parseFloat turns bad text into 0 before clamping, so a width of "abc" becomes 0.05.
			if (idx < args.length) xFrac  = clamp01(parseFloat(args[idx++]));
			if (idx < args.length) yFrac  = clamp01(parseFloat(args[idx++]));
			if (idx < args.length) wFrac  = clampRange(parseFloat(args[idx++]), 0.05f, 1.0f);
			if (idx < args.length) alpha  = clampRange(parseFloat(args[idx++]), 0.0f, 1.0f);
			if (idx < args.length) {
				// A non-integer layer falls back to 1, and other values are forced into 0..2, so 7
				// becomes 2.
				try { layer = Integer.parseInt(args[idx++]); } catch (NumberFormatException ignored) { layer = 1; }
				if (layer < 0) layer = 0;
				if (layer > 2) layer = 2;
			}

			for (EntityPlayerMP p : targets) {
				// addOverlay appends to the stored list, so repeated set commands stack overlays
				// until a clear.
				ServerOverlayStore.OverlayData od = new ServerOverlayStore.OverlayData(url, xFrac, yFrac, wFrac, alpha, layer);
				ServerOverlayStore.addOverlay(p, od);

				DBNNetwork.CHANNEL.sendTo(new PacketSetOverlay(true, url, xFrac, yFrac, wFrac, alpha, layer), p);
			}

			if (targets.size() == 1) {
				func_152373_a(sender, this, "Overlay enviado para %s.", targets.get(0).func_70005_c_());
			} else {
				func_152373_a(sender, this, "Overlay enviado para %d jogadores.", targets.size());
			}
			return;
		}

		throw new WrongUsageException(func_71518_a(sender));
	}

	private static float parseFloat(String s) {
		try { return Float.parseFloat(s); } catch (Throwable t) { return 0f; }
	}

	public static float clamp01(float v) { return clampRange(v, 0f, 1f); }

	public static float clampRange(float v, float min, float max) {
		if (v < min) return min;
		if (v > max) return max;
		return v;
	}

	public static boolean looksLikeImageUrl(String s) {
		if (s == null) return false;
		String u = s.trim().toLowerCase();
		if (!(u.startsWith("http://") || u.startsWith("https://"))) return false;

		int q = u.indexOf('?');
		if (q >= 0) u = u.substring(0, q);
		int h = u.indexOf('#');
		if (h >= 0) u = u.substring(0, h);

		return u.endsWith(".png") || u.endsWith(".jpg") || u.endsWith(".jpeg") || u.endsWith(".gif");
	}

	private static EntityPlayerMP requireSelf(ICommandSender sender) {
		if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
		throw new CommandException(
			"Ao usar via console, especifique o jogador: /overlay set [player|@p|@all] <url> ..."
		);
	}

	private static List<EntityPlayerMP> resolveTargets(ICommandSender sender, String token) {
		List<EntityPlayerMP> out = new ArrayList<EntityPlayerMP>();

		if ("@p".equalsIgnoreCase(token)) {
			out.add(getNearestPlayer(sender, false));
			return out;
		}
		if ("@all".equalsIgnoreCase(token)) {
			for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
				out.add((EntityPlayerMP) o);
			}
			// @all with nobody online fails rather than returning an empty list.
			if (out.isEmpty()) throw new PlayerNotFoundException();
			return out;
		}

		EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(token);
		if (p == null) throw new PlayerNotFoundException();
		out.add(p);
		return out;
	}

	/**
	 * Compares squared distances, which rank the same as real distances. With mustBeDifferent
	 * false, a player sender is at distance 0 and picks itself.
	 */
	private static EntityPlayerMP getNearestPlayer(ICommandSender sender, boolean mustBeDifferent) {
		Entity senderEnt = sender instanceof Entity ? (Entity) sender : null;

		double bestDistSq = Double.MAX_VALUE;
		EntityPlayerMP best = null;

		for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
			EntityPlayerMP p = (EntityPlayerMP) o;

			if (mustBeDifferent && senderEnt != null && p == senderEnt) continue;

			// A sender that is not an entity, such as the console, gets the first player in the
			// list.
			if (senderEnt == null) {
				best = p;
				break;
			}

			double dx = p.field_70165_t - senderEnt.field_70165_t;
			double dy = p.field_70163_u - senderEnt.field_70163_u;
			double dz = p.field_70161_v - senderEnt.field_70161_v;
			double d2 = dx * dx + dy * dy + dz * dz;
			if (d2 < bestDistSq) {
				bestDistSq = d2;
				best = p;
			}
		}

		if (best == null) throw new PlayerNotFoundException();
		return best;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List func_71516_a(ICommandSender sender, String[] args) {
		if (args.length == 1) {
			return func_71530_a(args, new String[]{"set", "clear"});
		}
		if (args.length == 2 && ("set".equalsIgnoreCase(args[0]) || "clear".equalsIgnoreCase(args[0]))) {
			List<String> opts = new ArrayList<String>();
			opts.add("@p");
			opts.add("@all");
			for (String name : MinecraftServer.func_71276_C().func_71213_z()) {
				opts.add(name);
			}
			return func_71530_a(args, opts.toArray(new String[0]));
		}
		return new ArrayList<String>();
	}

	public boolean func_82358_a(String[] args, int index) {
		return index == 1 && ("set".equalsIgnoreCase(args[0]) || "clear".equalsIgnoreCase(args[0]));
	}
}
