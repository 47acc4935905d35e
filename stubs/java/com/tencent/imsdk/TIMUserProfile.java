package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) user profile: the sender of a received message. */
public class TIMUserProfile {
    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
