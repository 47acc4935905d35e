/*
 * A pull interface: the implementer holds the user's data and only answers these getters.
 */
package com.galmeto.im;

/** The signed-in user as the IM engine needs it: who sends the room messages. */
public interface UserinfoProvider {
    String getNickname();

    String getUserId();

    String getAvatar();

    String getSig();

    int getLevel();
}
