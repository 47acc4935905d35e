package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's (IMSDK v4) text element. */
public class TIMTextElem extends TIMElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    @Override
    String data() {
        return text;
    }
}
