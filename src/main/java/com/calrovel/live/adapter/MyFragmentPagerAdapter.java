/*
 * Serves a caller-owned list of fragments to a pager by position, with as many pages as the list
 * has entries.
 */
package com.calrovel.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** One page for each of the given fragments, in their order; only the shown page is resumed. */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself, not a copy. getItem and getCount read it each time they are asked.
     */
    private final List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With this behavior only the visible page reaches RESUMED and the others stop at STARTED.
        // Page code tied to onResume runs only while its page is shown.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
