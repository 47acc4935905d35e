/*
 * A single public field, Serializable so the address can be carried in a bundle.
 */
package com.galmeto.base.bean.live;

import java.io.Serializable;

/** The address a link-mic (or live) stream is pushed to. */
public class PushUrlModel implements Serializable {

    public String pushUrl;
}
