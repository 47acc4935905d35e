/*
 * Serializable, so it can be passed between screens as an Intent extra or Bundle value.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/** What a web page screen opens: its address, title and the agent it is for. */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String agentId;
}
