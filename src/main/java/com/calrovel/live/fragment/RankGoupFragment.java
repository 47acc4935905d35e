/*
 * Shows one line of text and a confirm button that closes the dialog. setRank must be called
 * before the dialog is shown, since init reads the three fields it sets.
 */
package com.calrovel.live.fragment;

import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * Tells of a rank reached: type "1" the host's place in the hot rank and the points to the room
 * above, "2" the user's place among the room's spenders and the coins to the one above.
 */
public class RankGoupFragment extends BaseDialogFragment {

    private int rank;
    private String differ;
    private String type;

    public void setRank(int rank, String differ, String type) {
        this.rank = rank;
        this.differ = differ;
        this.type = type;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.room_dialog_row;
    }

    @Override
    public void init() {
        ((TextView) requireView().findViewById(R.id.tvRow)).setText("1".equals(type)
                ? "主播热度排名第" + rank + "名，距上一名还差" + differ + "热度"
                : "您的贡献排名第" + rank + "名，距上一名还差" + differ + "星币");
        TextView ok = requireView().findViewById(R.id.tvRowAction);
        ok.setText("确定");
        ok.setOnClickListener(v -> dismiss());
    }
}
