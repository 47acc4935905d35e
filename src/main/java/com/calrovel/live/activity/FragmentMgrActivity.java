package com.calrovel.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calrovel.live.activity.base.TCConstants;
import com.calrovel.live.fragment.UserAgreementFragment;
import com.calrovel.live.fragment.UserPrivateFragment;
import com.calrovel.live.fragment.BoundAnchorFragment;
import com.calrovel.live.fragment.GiftDeductFragment;
import com.calrovel.live.fragment.InviteAnchorFragment;
import com.calrovel.live.fragment.RelatedDataQueryFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page named by the FRAGMENTNAME extra; the other extras become the page's arguments.
 * An unknown name closes the screen.
 */
public class FragmentMgrActivity extends AppCompatActivity {
    static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        PAGES.put("UserAgreementFragment", UserAgreementFragment.class);
        PAGES.put("UserPrivateFragment", UserPrivateFragment.class);
        PAGES.put("InviteAnchorFragment", InviteAnchorFragment.class);
        PAGES.put("BoundAnchorFragment", BoundAnchorFragment.class);
        PAGES.put("GiftDeductFragment", GiftDeductFragment.class);
        PAGES.put("RelatedDataQueryFragment", RelatedDataQueryFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Class<? extends Fragment> page = PAGES.get(getIntent().getStringExtra(TCConstants.FRAGMENT_NAME));
        if (page == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page.getName());
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
