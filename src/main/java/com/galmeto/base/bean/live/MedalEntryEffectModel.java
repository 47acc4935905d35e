/*
 * Groups two optional parts, a chat medal image and an entry animation with its colours, plus one
 * flag. Any nested part is null when nothing filled it, so a nested field can only be read after
 * checking its parent. Everything is read-only.
 */
package com.galmeto.base.bean.live;

/**
 * The user's medal and room entry effect. notify set: the entry is not announced.
 */
public class MedalEntryEffectModel {

    private MedalBean medal;
    private EntryEffectBean entry_effect;
    private boolean notify;

    public MedalBean getMedal() {
        return medal;
    }

    public EntryEffectBean getEntry_effect() {
        return entry_effect;
    }

    public boolean isNotify() {
        return notify;
    }

    public static class MedalBean {
        private String chat_img;

        public String getChat_img() {
            return chat_img;
        }
    }

    /** An SVGA animation and the colours of the number and name shown with it. */
    public static class EntryEffectBean {
        /**
         * Colours are kept as text exactly as received; nothing here checks or converts their
         * format.
         */
        private String svga;
        private String numColor;
        private String nameColor;

        public String getSvga() {
            return svga;
        }

        public String getNumColor() {
            return numColor;
        }

        public String getNameColor() {
            return nameColor;
        }
    }
}
