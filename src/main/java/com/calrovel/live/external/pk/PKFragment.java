/*
 * Flow of the panel: arguments go through applyArguments to start a PkTimeCount, which calls back
 * onTick and onFinish with its phase. When the PK phase ends, the panel shows the outcome and asks
 * the listener for a punishment. The room then hands new arguments, which start the punish count,
 * and the end of that count asks the room to close the panel. App.isCurrentStatePK is set when
 * arguments arrive and cleared by release.
 */
package com.calrovel.live.external.pk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.pk.PKCurrentResultModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * The PK panel over the room. It counts the PK down to endTime (unix seconds; "" waits for the room's
 * PK events) or, with pkStateType 1, the punishment of PunishTime seconds; shows the scores the PK
 * events give (hostId's on the left) and the outcome; and has the room close it when the punishment ends.
 */
public class PKFragment extends Fragment implements PkTimeCount.TimeFinishLister {
    /**
     * Phase codes: count passes one into each PkTimeCount, onFinish compares its code with PUNISH,
     * and onTick picks its label from phase.
     */
    private static final int PK = 0;
    private static final int PUNISH = 1;

    public interface OnPKListener {
        void startPk(String endTime, int pkStateType, int punishTime);

        void closePkFragment();
    }

    private OnPKListener listener;
    private PkTimeCount count;
    private int phase;
    /**
     * Panel scores: left is the score under the hostId argument, right is the other host's; both
     * start at 0.
     */
    private int left;
    private int right;
    /**
     * Outcome text under the scores; cleared when a new PK count starts.
     */
    private String result = "";
    private TextView timeText;
    private TextView scoreText;
    private TextView resultText;

    public void setOnPKListener(OnPKListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pk, container, false);
        timeText = view.findViewById(R.id.tvPkTime);
        scoreText = view.findViewById(R.id.tvPkScore);
        resultText = view.findViewById(R.id.tvPkResult);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        render();
        applyArguments();
    }

    /** The room hands new arguments each time it starts the PK or its punishment. */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Before the view exists, the arguments wait for onViewCreated, which applies them once
        // the text views are there.
        if (getView() != null) {
            applyArguments();
        }
    }

    private void applyArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Set whenever arguments arrive, even when endTime is empty and no count starts; release
        // clears it.
        App.isCurrentStatePK = true;
        if (args.getInt("pkStateType") == PUNISH) {
            // For example, PunishTime 30 counts 30000 ms in the punish phase; endTime is ignored
            // here.
            count(args.getInt("PunishTime") * 1000L, PUNISH);
        } else if (!TextUtils.isEmpty(args.getString("endTime"))) {
            result = "";
            render();
            // endTime is in seconds and the clock in milliseconds. For example, endTime 1000 with
            // the clock at 995500 ms counts 4500 ms.
            count(Long.parseLong(args.getString("endTime")) * 1000 - System.currentTimeMillis(), PK);
        }
    }

    /** A PK event: the scores, the seconds left and, once the PK is decided, the award (then the punishment runs). */
    public void updateScore(String animation, String pkScore, int leftTime, String award) {
        readScores(pkScore);
        if (!TextUtils.isEmpty(award)) {
            result = award;
        }
        render();
        // No award keeps the PK phase; an award means the PK is decided and leftTime is the
        // punishment. For example, leftTime 90 with an award counts 90000 ms as punishment.
        count(leftTime * 1000L, TextUtils.isEmpty(award) ? PK : PUNISH);
    }

    public void showResult(CommonParseModel<PKCurrentResultModel> model, boolean isShowResult) {
        // A null model or null data keeps the old scores; with isShowResult false, the scores are
        // only redrawn.
        if (model != null && model.data != null) {
            readScores(model.data.pkScore);
        }
        if (isShowResult) {
            result = outcome();
        }
        render();
    }

    /**
     * Stops any count, so no more ticks or finishes arrive, and clears the shared PK flag that
     * applyArguments set.
     */
    public void release() {
        if (count != null) {
            count.stop();
        }
        App.isCurrentStatePK = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so the label reaches 00:00 only at the end. For example, 59500 ms gives 60
        // seconds, shown as "01:00", and 4001 ms gives 5.
        long seconds = (millisUntilFinished + 999) / 1000;
        if (timeText != null) {
            timeText.setText(String.format(Locale.US, "%s %02d:%02d", getString(phase == PK ? R.string.pk_time : R.string.pk_punish),
                    seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish(int code) {
        if (timeText != null) {
            timeText.setText("");
        }
        // The end of a punishment closes the panel; no outcome is worked out again.
        if (code == PUNISH) {
            if (listener != null) {
                listener.closePkFragment();
            }
            return;
        }
        result = outcome();
        render();
        // Read from the arguments the PK started with; if it is missing or 0, no punishment
        // follows and the panel keeps showing the outcome.
        int punishTime = getArguments() == null ? 0 : getArguments().getInt("PunishTime");
        if (punishTime > 0 && listener != null) {
            // The room is asked to start the punishment; the arguments it hands back start the
            // punish count in applyArguments.
            listener.startPk("", PUNISH, punishTime);
        }
    }

    private void count(long millis, int phase) {
        this.phase = phase;
        // Stopping the previous count keeps a single timer calling back into this fragment.
        if (count != null) {
            count.stop();
        }
        count = new PkTimeCount(millis, 1000, phase, this).start();
    }

    /** pkScore: JSON of each host's uid to the points. */
    private void readScores(String pkScore) {
        // Without arguments there is no hostId to split the scores by.
        if (TextUtils.isEmpty(pkScore) || getArguments() == null) {
            return;
        }
        try {
            JSONObject scores = new JSONObject(pkScore);
            String hostId = getArguments().getString("hostId");
            // A missing host key reads as 0. For example, {"7":120,"9":80} with hostId "7" gives
            // left 120 and right 80, drawn as "120 : 80" with the pk_win outcome.
            left = scores.optInt(hostId);
            for (Iterator<String> uids = scores.keys(); uids.hasNext(); ) {
                String uid = uids.next();
                // right takes each non-host value in turn, so the last one read is the one kept.
                if (!uid.equals(hostId)) {
                    right = scores.getInt(uid);
                }
            }
        } catch (JSONException ignored) {
            // not a score: the scores stay as they were
        }
    }

    private String outcome() {
        // Equal scores, 0 : 0 included, give the draw text.
        return getString(left > right ? R.string.pk_win : left < right ? R.string.pk_lose : R.string.pk_draw);
    }

    private void render() {
        // Both text views are found together in onCreateView, so checking one covers both.
        if (scoreText != null) {
            scoreText.setText(left + " : " + right);
            resultText.setText(result);
        }
    }
}
