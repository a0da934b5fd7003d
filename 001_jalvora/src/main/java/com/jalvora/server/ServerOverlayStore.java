package com.jalvora.server;

import com.jalvora.net.DBNNetwork;
import com.jalvora.net.PacketSetOverlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Armazenamento de overlays por jogador no servidor, no compound
 * PlayerPersisted dos dados da entidade.
 *
 * Formato em NBT (PlayerPersisted > dbnOverlays):
 *  - TAG_List[ TAG_Compound[
 *        "url"   : String,
 *        "xFrac" : Float,
 *        "yFrac" : Float,
 *        "wFrac" : Float,
 *        "alpha" : Float,
 *        "layer" : Int
 *    ]
 */
public final class ServerOverlayStore {

    private static final String NBT_ROOT = "dbnOverlays";

    public static class OverlayData {
        public String url;
        public float xFrac;
        public float yFrac;
        public float wFrac;
        public float alpha;
        public int layer;

        public OverlayData() {}

        public OverlayData(String url, float xFrac, float yFrac, float wFrac, float alpha, int layer) {
            this.url = url;
            this.xFrac = xFrac;
            this.yFrac = yFrac;
            this.wFrac = wFrac;
            this.alpha = alpha;
            this.layer = layer;
        }
    }

    private ServerOverlayStore() {}

    /**
     * Creates and attaches PlayerPersisted on first use so later writes land in the entity data.
     */
    private static NBTTagCompound getPersist(EntityPlayerMP p) {
        NBTTagCompound tag = p.getEntityData();
        NBTTagCompound persisted;
        if (!tag.func_74764_b("PlayerPersisted")) {
            persisted = new NBTTagCompound();
            tag.func_74782_a("PlayerPersisted", persisted);
        } else {
            persisted = tag.func_74775_l("PlayerPersisted");
        }
        return persisted;
    }

    /** Lê overlays persistidos do jogador. */
    public static List<OverlayData> getOverlays(EntityPlayerMP p) {
        List<OverlayData> list = new ArrayList<OverlayData>();

        NBTTagCompound persisted = getPersist(p);
        if (!persisted.func_74764_b(NBT_ROOT)) {
            return list;
        }

        // Type 10 selects compound entries, matching what setOverlays writes.
        NBTTagList tagList = persisted.func_150295_c(NBT_ROOT, 10);
        for (int i = 0; i < tagList.func_74745_c(); i++) {
            NBTTagCompound t = tagList.func_150305_b(i);

            OverlayData od = new OverlayData();
            // Missing keys read as the NBT defaults: "" for the url, 0 for numbers.
            od.url   = t.func_74779_i("url");
            od.xFrac = t.func_74760_g("xFrac");
            od.yFrac = t.func_74760_g("yFrac");
            od.wFrac = t.func_74760_g("wFrac");
            od.alpha = t.func_74760_g("alpha");
            od.layer = t.func_74762_e("layer");
            list.add(od);
        }

        return list;
    }

    /** Sobrescreve a lista de overlays persistidos do jogador. */
    public static void setOverlays(EntityPlayerMP p, List<OverlayData> overlays) {
        NBTTagCompound persisted = getPersist(p);
        NBTTagList tagList = new NBTTagList();

        for (OverlayData od : overlays) {
            // Null entries and entries without a URL are dropped on save, so they never persist.
            if (od == null || od.url == null || od.url.isEmpty()) continue;

            NBTTagCompound t = new NBTTagCompound();
            t.func_74778_a("url",   od.url);
            t.func_74776_a("xFrac",  od.xFrac);
            t.func_74776_a("yFrac",  od.yFrac);
            t.func_74776_a("wFrac",  od.wFrac);
            t.func_74776_a("alpha",  od.alpha);
            t.func_74768_a("layer",  od.layer);

            tagList.func_74742_a(t);
        }

        // Replaces the whole stored list, so callers must pass the complete desired state.
        persisted.func_74782_a(NBT_ROOT, tagList);
    }

    /** Adiciona um overlay e persiste. */
    public static void addOverlay(EntityPlayerMP p, OverlayData data) {
        // Read, append, write back. There is no duplicate check, so the same overlay set twice is
        // stored twice.
        List<OverlayData> list = getOverlays(p);
        list.add(data);
        setOverlays(p, list);
    }

    /** Limpa todos os overlays persistidos do jogador (NBT). */
    public static void clearOverlays(EntityPlayerMP p) {
        // Writes an empty list instead of removing the key; getOverlays then returns an empty
        // list.
        setOverlays(p, new ArrayList<OverlayData>());
    }

    /**
     * Reenvia o estado atual de overlays para o cliente dono,
     * sem reescrever o NBT.
     */
    public static void resendToClient(EntityPlayerMP p) {
        // Primeiro limpa qualquer coisa que o client possa estar guardando
        DBNNetwork.CHANNEL.sendTo(new PacketSetOverlay(false, "", 0, 0, 0, 1.0f, 1), p);

        // Packets go out in stored order after the clear, so the client receives the adds in the
        // order they were saved.
        List<OverlayData> list = getOverlays(p);
        for (OverlayData od : list) {
            DBNNetwork.CHANNEL.sendTo(
                new PacketSetOverlay(true, od.url, od.xFrac, od.yFrac, od.wFrac, od.alpha, od.layer),
                p
            );
        }
    }

    /** Reenvio no login. */
    public static void onPlayerLogin(EntityPlayerMP p) {
        resendToClient(p);
    }
}
