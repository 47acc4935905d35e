/*
 * Subclasses give a layout id and override only the hooks they need; the hooks run in a fixed
 * order right after inflation.
 */
package com.galmeto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of pages without a view model: inflates requestLayoutId, then runs initView, initData and
 * setViewData once the view exists.
 */
public abstract class SimpleBaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // false: the fragment manager attaches the view, and attaching here too would give it a
        // second parent.
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views first, then arguments (null when none were set), then saved state, which is null
        // on first creation.
        initView(view);
        initData(getArguments());
        setViewData(savedInstanceState);
    }

    protected abstract int requestLayoutId();

    protected void initView(View rootView) {
    }

    protected void initData(Bundle arguments) {
    }

    protected void setViewData(Bundle savedInstanceState) {
    }
}
