/*
 * Fills each row of a gift message list with one line of text built from the model: the sender,
 * the receiver, the gift name and count, and the lucky multiple when one above zero was won.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/** The gift-info lines: "A 送给 B 玫瑰 x10", with the lucky multiple won; B is the host when unnamed. */
public class GiftInfoMsgOtherAdapter extends CommonAdapter<GiftInfoMsgModel> {
    public LiveModel liveModel;

    public GiftInfoMsgOtherAdapter(Context context, int layoutId, ArrayList<GiftInfoMsgModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GiftInfoMsgModel model, int position) {
        String receiver = model.getReceiveName();
        // A null or empty receiver falls back to the host's username only while liveModel is set.
        // Otherwise the receiver is used as given.
        if (TextUtils.isEmpty(receiver) && liveModel != null) {
            receiver = liveModel.getHost().getUsername();
        }
        String line = model.getSenderName() + " 送给 " + receiver + " " + model.getGiftName() + " x" + model.getGiftCount();
        // The multiple arrives as a numeric string. Null or empty skips the suffix, and "0" fails
        // the greater-than-zero test. For example, "5" appends " 中得5倍" to the line.
        if (!TextUtils.isEmpty(model.getMultiple()) && Integer.parseInt(model.getMultiple()) > 0) {
            line += " 中得" + model.getMultiple() + "倍";
        }
        holder.setText(R.id.tvGiftInfoMsg, line);
    }
}
