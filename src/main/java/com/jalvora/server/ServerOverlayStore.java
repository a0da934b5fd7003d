/*
 * Keeps each player's list of image overlays in the player's persisted NBT data and sends that
 * list to the player's client. Every read and write goes through getPersist, which makes sure the
 * "PlayerPersisted" compound exists before anything is read from or written to it. Stored entries
 * are rebuilt into fresh OverlayData objects on each read. Changes are saved only by writing the
 * whole list back with setOverlays, so addOverlay and clearOverlays read, change and rewrite the
 * full list. resendToClient, which runs at login, sends the stored list in order.
 */
package com.jalvora.server;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketSetOverlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class ServerOverlayStore {

    /**
     * Key of the overlay list inside the PlayerPersisted compound.
     */
    private static final String NBT_ROOT = "dbnOverlays";

    /**
     * Mutable holder for one overlay; the same fields map one-to-one to the NBT keys written by
     * setOverlays.
     */
    public static class OverlayData {
        public String url;
        public float xFrac;
        public float yFrac;
        public float wFrac;

        public float alpha;
        public int layer;

        public float fadeInSeconds;
        public float fadeOutSeconds;
        public float durationSeconds;

        public OverlayData() {}

        /**
         * Overlays made with this constructor have fade in, fade out and duration all set to 0.
         */
        public OverlayData(String url,
                           float xFrac, float yFrac, float wFrac,
                           float alpha, int layer) {
            this(url, xFrac, yFrac, wFrac, alpha, layer, 0.0f, 0.0f, 0.0f);
        }

        public OverlayData(String url,
                           float xFrac, float yFrac, float wFrac,
                           float alpha, int layer,
                           float fadeInSeconds, float fadeOutSeconds, float durationSeconds) {
            this.url = url;
            this.xFrac = xFrac;
            this.yFrac = yFrac;
            this.wFrac = wFrac;
            this.alpha = alpha;
            this.layer = layer;
            this.fadeInSeconds = fadeInSeconds;
            this.fadeOutSeconds = fadeOutSeconds;
            this.durationSeconds = durationSeconds;
        }
    }

    private ServerOverlayStore() {}

    /**
     * Returns the PlayerPersisted compound from the entity data, creating and attaching an empty
     * one first if it is absent, so callers never get a detached compound.
     */
    private static NBTTagCompound getPersist(EntityPlayerMP player) {
        NBTTagCompound data = player.getEntityData();
        NBTTagCompound persist;
        if (!data.func_74764_b("PlayerPersisted")) {
            persist = new NBTTagCompound();
            data.func_74782_a("PlayerPersisted", persist);
        } else {
            persist = data.func_74775_l("PlayerPersisted");
        }
        return persist;
    }

    /**
     * Returns an empty list when nothing is stored, never null. Changing the returned list saves
     * nothing until it is passed to setOverlays.
     */
    public static List<OverlayData> getOverlays(EntityPlayerMP player) {
        List<OverlayData> list = new ArrayList<OverlayData>();
        NBTTagCompound persist = getPersist(player);
        if (!persist.func_74764_b(NBT_ROOT)) {
            return list;
        }
        NBTTagList tagList = persist.func_150295_c(NBT_ROOT, 10);
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            NBTTagCompound tag = tagList.func_150305_b(i);
            OverlayData od = new OverlayData();
            od.url = tag.func_74779_i("url");
            od.xFrac = tag.func_74760_g("xFrac");
            od.yFrac = tag.func_74760_g("yFrac");
            od.wFrac = tag.func_74760_g("wFrac");
            od.alpha = tag.func_74760_g("alpha");
            od.layer = tag.func_74762_e("layer");
            // Entries saved without the timing keys read back with 0 for each of them.
            od.fadeInSeconds  = tag.func_74764_b("fadeIn")  ? tag.func_74760_g("fadeIn")  : 0.0f;
            od.fadeOutSeconds = tag.func_74764_b("fadeOut") ? tag.func_74760_g("fadeOut") : 0.0f;
            od.durationSeconds= tag.func_74764_b("duration")? tag.func_74760_g("duration"): 0.0f;
            list.add(od);
        }
        return list;
    }

    /**
     * Replaces the stored list with the given one, so overlays left out of the argument are
     * dropped from storage.
     */
    public static void setOverlays(EntityPlayerMP player, List<OverlayData> overlays) {
        NBTTagCompound persist = getPersist(player);
        NBTTagList tagList = new NBTTagList();
        for (OverlayData od : overlays) {
            // Null entries and entries with a null or empty URL are skipped rather than stored. An
            // addOverlay call with such data therefore leaves the stored list unchanged.
            if (od == null || od.url == null || od.url.isEmpty()) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("url", od.url);
            tag.func_74776_a("xFrac", od.xFrac);
            tag.func_74776_a("yFrac", od.yFrac);
            tag.func_74776_a("wFrac", od.wFrac);
            tag.func_74776_a("alpha", od.alpha);
            tag.func_74768_a("layer", od.layer);
            tag.func_74776_a("fadeIn", od.fadeInSeconds);
            tag.func_74776_a("fadeOut", od.fadeOutSeconds);
            tag.func_74776_a("duration", od.durationSeconds);
            tagList.func_74742_a(tag);
        }
        persist.func_74782_a(NBT_ROOT, tagList);
    }

    /**
     * Read-modify-write: the new entry ends up last, after the overlays already stored.
     */
    public static void addOverlay(EntityPlayerMP player, OverlayData data) {
        List<OverlayData> list = getOverlays(player);
        list.add(data);
        setOverlays(player, list);
    }

    /**
     * Writes an empty list instead of removing the key, so later reads return no overlays.
     */
    public static void clearOverlays(EntityPlayerMP player) {
        setOverlays(player, new ArrayList<OverlayData>());
    }

    public static void resendToClient(EntityPlayerMP player) {
        // This packet, with the flag false and an empty URL, goes out before any stored overlay,
        // so the client gets it first.
        DBNNetwork.CHANNEL.sendTo(new PacketSetOverlay(false, "", 0, 0, 0, 1, 1), player);
        // One packet per stored overlay, in stored order, each with the flag true and all timing
        // values.
        for (OverlayData od : getOverlays(player)) {
            DBNNetwork.CHANNEL.sendTo(
                new PacketSetOverlay(
                    true,
                    od.url,
                    od.xFrac,
                    od.yFrac,
                    od.wFrac,
                    od.alpha,
                    od.layer,
                    od.fadeInSeconds,
                    od.fadeOutSeconds,
                    od.durationSeconds
                ),
                player
            );
        }
    }

    public static void onPlayerLogin(EntityPlayerMP player) {
        resendToClient(player);
    }
}
