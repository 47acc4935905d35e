/*
 * Binds each online member to a recycler row by loading the avatar, hiding the second head image
 * and choosing one badge for the iconVip view. A manager always gets the official mark. For anyone
 * else the agent, vice-agent and medal checks run in that order and each writes to the same view,
 * so the last one that applies wins. The medal check decides visibility for non-managers, because
 * it either shows the medal or hides the view.
 */
package com.calrovel.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.MemberModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import yiyi.zhibo.app.R;

public class MemberOnlineAdapter extends CommonAdapter<MemberModel> {

    public MemberOnlineAdapter(Context context, int layoutId, List<MemberModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MemberModel memberModel, int position) {

        // The avatar loads on every bind, so a recycled row never keeps the previous member's
        // picture.
        GlideHelper.loadAvatar((ImageView) holder.getView(R.id.headImg), memberModel.getAvatar());
        holder.setVisible(com.calrovel.live.R.id.headImage1, false);


        // The manager branch sets the badge and returns straight away. None of the later checks
        // run, so a manager never shows a medal.
        if (memberModel.isIsmanager()){
            holder.setVisible(com.calrovel.live.R.id.iconVip,true);
            ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_official_mark);
        }else {
            if (memberModel.getMy_agent()){
                holder.setVisible(com.calrovel.live.R.id.iconVip,true);
                ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.icon_family_mark);
            }
            if (memberModel.is_viceAgent()){
                holder.setVisible(com.calrovel.live.R.id.iconVip,true);
                ((ImageView) holder.getView(com.calrovel.live.R.id.iconVip)).setImageResource(com.calrovel.live.R.drawable.chat_icon_fu);
            }
            // A non-empty medal URL replaces any agent or vice-agent drawable set above. An empty
            // one hides the view, so an agent without a medal ends with no badge.
            if(!TextUtils.isEmpty(memberModel.getMedal_use())){
                holder.setVisible(com.calrovel.live.R.id.iconVip,true);
                GlideHelper.loadImage((ImageView) holder.getView(com.calrovel.live.R.id.iconVip),memberModel.getMedal_use());
            }else {
                    holder.setVisible(com.calrovel.live.R.id.iconVip,false);
            }
        }




    }
}
