/*
 * Shows a bottom dialog for one room member. init wires the buttons, hides the actions on the
 * user's own card, shows report only on the host's card, and asks HotRankViewModel to load the
 * member. The observed result fills the name line and is kept in info for the @ and whisper
 * buttons. setData must come before the view is made, because init reads uid and liveRoomUid. The
 * follow state lives only in the followed flag: setData resets it to false and each tap flips it,
 * with the host's follow going through the listener and anyone else's through the view model.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.calrovel.live.external.hotrank.HotRankViewModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;

/**
 * A room member's profile card, from the server. Its buttons follow the member (the host through
 * the room, so its top bar follows), @ or whisper to them, and open the gift panel or the share.
 */
public class PersonalDataFragmentDailog extends BaseDialogFragment implements View.OnClickListener {

    /** What the card and the member list ask of the room. */
    public interface PersonalClickMoreNOSpeek {
        void setHostFollowed();

        void unfollowHost();

        /** @ the member: a public reply (type "someone"). */
        void onEditFromPersonal(UinfoModel model);

        /** A whisper to the member (type "whisper"). */
        void onPersonalEdit(UinfoModel model);

        /** type "gift" or "share". */
        void onShareOrGift(String type, String uid);

        /** A member picked in the member list, to send a gift to. */
        void onMemberSelected(String uid, String userName);

        void showPersonalData(String uid, String liveRoomUid);

        /** Reports the room's host. */
        void onHostLeave();
    }

    /**
     * Must be set before any button is tapped: onClick calls it for the host follow, @, whisper,
     * report, gift and share without checking it.
     */
    private PersonalClickMoreNOSpeek listener;
    private HotRankViewModel viewModel;
    private String uid;
    private String liveRoomUid;
    private String roomId;
    /**
     * Starts false on every setData and changes only on taps; the loaded member data never sets
     * it, so the label always starts as not followed.
     */
    private boolean followed;
    /**
     * The member as loaded. It stays null until the view model answers, and while it is null the @
     * and whisper taps do nothing.
     */
    private UinfoModel info;

    public PersonalDataFragmentDailog() {
        // Asks the base dialog for bottom gravity when the dialog is constructed, before it is
        // ever shown.
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setListener(PersonalClickMoreNOSpeek listener) {
        this.listener = listener;
    }

    /** isMyAgent: whether the user is the host's agent (the card shows nothing more for it). */
    public void setData(String uid, String liveRoomUid, boolean isMyAgent) {
        this.uid = uid;
        this.liveRoomUid = liveRoomUid;
        // Clearing these keeps a reused dialog from carrying the previous member's follow flag, or
        // letting @ and whisper use the previous member.
        followed = false;
        info = null;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_personal_data;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The ViewModel is scoped to this dialog, so the member load, the follow calls and the
        // observed result last as long as the dialog does.
        viewModel = ViewModelProviders.of(this).get(HotRankViewModel.class);
        viewModel.getUnionInfo().observe(getViewLifecycleOwner(), model -> {
            info = model;
            // Type "2" appends the host tag and type "1" the admin tag; any other type, null
            // included, adds nothing. For example, type "1" with nickname A and show id 7 gives "A
            // ID:7  管理员".
            String role = "2".equals(model.getType()) ? "  主播" : "1".equals(model.getType()) ? "  管理员" : "";
            ((TextView) requireView().findViewById(R.id.tvName)).setText(model.getNickname() + "  ID:" + model.getShowId() + role);
        });
    }

    @Override
    public void init() {
        View view = requireView();
        for (int id : new int[]{R.id.btnFollow, R.id.btnAt, R.id.btnWhisper, R.id.btnGift, R.id.btnShare, R.id.btnReport}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Nothing to follow, @ or gift on one's own card.
        view.findViewById(R.id.llActions).setVisibility(uid.equals(UserInfoManager.INSTANCE.getUserIdtoString()) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btnReport).setVisibility(uid.equals(liveRoomUid) ? View.VISIBLE : View.GONE);
        // viewModel must already exist here, so createViewModelAndObserveLiveData has to run
        // before init. The answer arrives through the observer that method sets.
        viewModel.loadUinfo(UserInfoManager.INSTANCE.getUserIdtoString(), uid, liveRoomUid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnFollow) {
            // The flag flips before the call, so the request and the label both use the new state:
            // on an unfollowed card the first tap sends "follow" and shows 已关注.
            followed = !followed;
            if (uid.equals(liveRoomUid)) {
                if (followed) {
                    listener.setHostFollowed();
                } else {
                    listener.unfollowHost();
                }
            } else {
                viewModel.follow(uid, followed ? "follow" : "unfollow");
            }
            ((TextView) v).setText(followed ? "已关注" : "关注");
        } else if (id == R.id.btnAt || id == R.id.btnWhisper) {
            if (info != null) {
                // A fresh model gets only the show id and nickname, so setting the type tag never
                // changes the loaded info.
                UinfoModel target = new UinfoModel();
                target.setShowId(info.getShowId());
                target.setNickname(info.getNickname());
                target.setType(id == R.id.btnAt ? "someone" : "whisper");
                if (id == R.id.btnAt) {
                    listener.onEditFromPersonal(target);
                } else {
                    listener.onPersonalEdit(target);
                }
            }
        } else if (id == R.id.btnReport) {
            listener.onHostLeave();
        } else {
            // Every other id registered in init lands here: btnGift sends "gift" and anything else
            // sends "share".
            listener.onShareOrGift(id == R.id.btnGift ? "gift" : "share", uid);
        }
    }
}
