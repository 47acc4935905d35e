/*
 * Immutable: the constructor sets both values once; only the switch has a getter, and uid stays a
 * field.
 */
package com.galmeto.base.bean.live;

/** The viewer's room sound switch: "0" muted, "1" on. */
public class VoiceAudienceModel {
    private final String uid;
    private final String isOpenVoice;

    public VoiceAudienceModel(String uid, String isOpenVoice) {
        this.uid = uid;
        this.isOpenVoice = isOpenVoice;
    }

    public String getIsOpenVoice() {
        return isOpenVoice;
    }
}
