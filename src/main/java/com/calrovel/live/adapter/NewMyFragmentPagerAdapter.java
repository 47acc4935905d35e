/*
 * Maps pager positions to the fragments of a caller-supplied list, the same way
 * MyFragmentPagerAdapter does, with getItem marked as never returning null.
 */
package com.calrovel.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** A pager over a fixed list of fragments, one page each; only the page shown is resumed. */
public class NewMyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getCount follows the caller's list. getItem throws
     * IndexOutOfBoundsException for any position at or past its size.
     */
    private final List<Fragment> fragments;

    public NewMyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the current page is resumed. Neighbouring pages the pager keeps around stay
        // started, not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
