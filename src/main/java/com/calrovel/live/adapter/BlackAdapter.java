/*
 * Renders blacklist entries in a RecyclerView, each row showing nickname, level icon, sex icon and
 * avatar. A tap on the row's button passes that entry's uid to an AdapterCallBack. A
 * UserMemberLevel built once in the constructor supplies the level bitmaps for every row.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.BlackListModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import yiyi.zhibo.app.R;

public class BlackAdapter extends CommonAdapter<BlackListModel.ListBean> {

    private AdapterCallBack callBack;
    private UserMemberLevel memberLevel;

    public BlackAdapter(Context context, int layoutId, List<BlackListModel.ListBean> datas, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.callBack = callBack;
        memberLevel=new UserMemberLevel(context);
    }

    @Override
    protected void convert(ViewHolder holder, final BlackListModel.ListBean bean, int position) {
        holder.setText(R.id.nickname, bean.getNickname());
        holder.setImageBitmap(com.calrovel.live.R.id.iconLv,memberLevel.getLevelIcon(bean.getLevel()));
        // getSex must not return null, or equals throws; only "2" picks the female icon, and any
        // other value, including an empty string, shows the male icon.
        if (bean.getSex().equals("2")){
            holder.setImageDrawable(com.calrovel.live.R.id.iconSex, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.female));
        }else {
            holder.setImageDrawable(com.calrovel.live.R.id.iconSex, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.male));
        }
        final String avatar = bean.getAvatar();
        ImageView headImg = holder.getView(R.id.headImg);
        GlideHelper.loadAvatar(headImg,avatar);


        // Each bind sets a new listener that captures that row's final bean, so a recycled row
        // reports the uid of the entry it now shows. With no callback, a tap does nothing beyond
        // the instrumentation calls.
        holder.setOnClickListener(com.calrovel.live.R.id.btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the instrumentation library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callBack != null) {
                    callBack.onBtnClick(bean.getUid());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
