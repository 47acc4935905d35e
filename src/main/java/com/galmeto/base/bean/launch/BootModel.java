/*
 * Read-only image, link and title as parsed; each getter returns null when the field is absent.
 */
package com.galmeto.base.bean.launch;

public class BootModel {
    private String img;
    private String href;
    private String title;

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
