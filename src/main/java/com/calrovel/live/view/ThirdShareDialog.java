/*
 * Lets the user pick WeChat, WeChat circle or QQ and share a room link through UShare. Each button
 * lands in onClick, which builds the link, starts the share and closes the dialog at once. Only a
 * successful share goes further: it attaches the reported observer and asks the view model to
 * record the share. A 200 answer then tells the listener onShared, then onTaskDone. The listener
 * may be set at any time before that answer arrives.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.Observer;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.pince.share.Platform;
import com.pince.share.UShare;
import com.pince.share.UShareEntity;
import com.pince.share.UShareListener;

/**
 * Shares a room's link through the share SDK, then reports the share to the server. type "0" is
 * the room's own share, "1" a share from a member's card (uid).
 */
public class ThirdShareDialog extends Dialog implements View.OnClickListener {

    /** What a share tells the room. */
    public interface OnNewTaskListener {
        void onTaskReset();

        /** The share counted for the daily task. */
        void onTaskDone();

        /** The server took the share. */
        void onShared();
    }

    private final Activity activity;
    private final LiveModel liveModel;
    private final String type;
    private final String uid;
    private final ThirdShareViewModel viewModel;
    private OnNewTaskListener listener;

    /**
     * Removes itself on the first answer, so each report produces at most one pair of callbacks; a
     * non-200 answer or a missing listener ends silently.
     */
    private final Observer<CommonParseModel<Object>> reported = new Observer<CommonParseModel<Object>>() {
        @Override
        public void onChanged(CommonParseModel<Object> result) {
            viewModel.getShareCallback().removeObserver(this);
            if (result.code == 200 && listener != null) {
                listener.onShared();
                listener.onTaskDone();
            }
        }
    };

    public ThirdShareDialog(Activity activity, LiveModel liveModel, String type, String uid) {
        super(activity);
        this.activity = activity;
        this.liveModel = liveModel;
        this.type = type;
        this.uid = uid;
        viewModel = new ThirdShareViewModel(activity.getApplication());
        setContentView(R.layout.dialog_third_share);
        findViewById(R.id.btnShareWechat).setOnClickListener(this);
        findViewById(R.id.btnShareCircle).setOnClickListener(this);
        findViewById(R.id.btnShareQQ).setOnClickListener(this);
    }

    public void setOnNewTaskListener(OnNewTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any button other than the two WeChat ones shares to QQ.
        UShareEntity entity = new UShareEntity(id == R.id.btnShareWechat ? Platform.Wechat
                : id == R.id.btnShareCircle ? Platform.Wechat_Circle : Platform.QQ);
        String hostUid = liveModel.getHost().getUid();
        // An empty or null uid shares the host instead: with avRoomId 1001 and host uid 42, the
        // link ends in ?room=1001&uid=42.
        String shared = uid == null || uid.isEmpty() ? hostUid : uid;
        entity.setUrl(AppConfig.ROOM_SHARE_URL + "?room=" + liveModel.getAvRoomId() + "&uid=" + shared);
        UShare.share(activity, entity, new UShareListener() {
            @Override
            public void onStart(Platform platform) {
            }

            @Override
            public void onError(Platform platform, Throwable throwable) {
                ToastUtils.show(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform) {
                ToastUtils.show(activity, "分享已取消");
            }

            @Override
            public void onSuccess(Platform platform) {
                // The observer goes on before reportShare so the answer has a receiver; error and
                // cancel only show a toast and report nothing.
                viewModel.getShareCallback().observeForever(reported);
                viewModel.reportShare(hostUid, type, shared);
            }
        });
        // Closes right after starting the share; the callbacks later use only fields held by this
        // object, not the dialog's views.
        dismiss();
    }
}
