/*
 * Hosts one fragment, chosen by a string key from the launching intent, inside a container built
 * in code rather than from a layout. The static table maps each key to a fragment class. onCreate
 * looks the key up, builds the fragment through the fragment manager's factory, passes the whole
 * extras bundle as its arguments and adds it to the container. After a re-creation the fragment
 * manager brings back the fragment it already holds, so nothing is added a second time.
 */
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
import com.calrovel.live.fragment.OfficialActingFragment;
import com.calrovel.live.external.bind.BindWeiChatFragment;
import com.calrovel.live.external.endlive.GuardianRankingFragment;
import com.calrovel.live.external.mine.BlackListFragment;
import com.calrovel.live.external.mine.EditInfoFragment;
import com.calrovel.live.external.mine.HonorControlFragment;
import com.calrovel.live.external.mine.MyLevelFragment;
import com.calrovel.live.external.mine.MyProfitFragment;
import com.calrovel.live.external.mine.NumberAndSafeFragment;
import com.calrovel.live.external.mine.SettingFragment;
import com.calrovel.live.external.permision.PermissionCheckFragment;
import com.calrovel.live.external.phone.BindPhoneFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page named by the FRAGMENTNAME extra; the other extras become the page's arguments.
 * An unknown name closes the screen.
 */
public class FragmentMgrActivity extends AppCompatActivity {
    /**
     * Keys are the simple class names, and a caller must pass exactly one of these strings under
     * TCConstants.FRAGMENT_NAME. The static block fills the table once. A class not put here can't
     * be opened through this activity.
     */
    static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        PAGES.put("UserAgreementFragment", UserAgreementFragment.class);
        PAGES.put("UserPrivateFragment", UserPrivateFragment.class);
        PAGES.put("InviteAnchorFragment", InviteAnchorFragment.class);
        PAGES.put("BoundAnchorFragment", BoundAnchorFragment.class);
        PAGES.put("GiftDeductFragment", GiftDeductFragment.class);
        PAGES.put("RelatedDataQueryFragment", RelatedDataQueryFragment.class);
        PAGES.put("EditInfoFragment", EditInfoFragment.class);
        PAGES.put("MyProfitFragment", MyProfitFragment.class);
        PAGES.put("HonorControlFragment", HonorControlFragment.class);
        PAGES.put("NumberAndSafeFragment", NumberAndSafeFragment.class);
        PAGES.put("MyLevelFragment", MyLevelFragment.class);
        PAGES.put("SettingFragment", SettingFragment.class);
        PAGES.put("BindPhoneFragment", BindPhoneFragment.class);
        PAGES.put("BindWeiChatFragment", BindWeiChatFragment.class);
        PAGES.put("PermissionCheckFragment", PermissionCheckFragment.class);
        PAGES.put("BlackListFragment", BlackListFragment.class);
        PAGES.put("OfficialActingFragment", OfficialActingFragment.class);
        PAGES.put("GuardianRankingFragment", GuardianRankingFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The transaction adds the fragment by container id, so the container built in code needs
        // an id of its own.
        container.setId(View.generateViewId());
        setContentView(container);
        // A missing extra gives a null key. HashMap.get(null) returns null because no null key is
        // ever put, so a missing name ends the same way as an unknown one.
        Class<? extends Fragment> page = PAGES.get(getIntent().getStringExtra(TCConstants.FRAGMENT_NAME));
        if (page == null) {
            finish();
            return;
        }
        // Only on a fresh start. After re-creation the fragment manager restores the earlier
        // fragment with its arguments, and adding another would stack two copies in the container.
        if (savedInstanceState == null) {
            // With the default factory the class is built by name through its no-argument
            // constructor, the same way it is rebuilt after re-creation. Each listed page
            // therefore needs a public no-argument constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), page.getName());
            // Every extra is passed on, the page name included. Pages read their own keys from
            // this bundle; for example, GuardianRankingFragment reads fragmentData.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
