/*
 * Gives the room's pager a page whose view is a bare, empty View, so nothing is drawn over the
 * video there.
 */
package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** The room's empty page: swiped to, it leaves the video without the room's overlay. */
public class EmptyCoverFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
