package com.kding.spider;

/** Stand-in for the kding host-lookup library: the page a lookup read. */
public class SpiderDoc {
    public final String text;

    public SpiderDoc(String text) {
        this.text = text;
    }
}
