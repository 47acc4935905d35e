package com.pince.frame.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pince.frame.mvvm.architecture.BaseViewModel;

/**
 * Stand-in for the pince MVVM framework's fragment: makes the view model of the subclass's type
 * argument, inflates requestLayoutId, then, once the view exists (synthetic views read it), runs
 * initView, initListeners, initData, observeLiveData and setViewData.
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends Fragment {

    protected M viewModel;
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreateStart();
    }

    protected void onFragmentCreateStart() {
        viewModel = ViewModels.create(this, getClass(), requireActivity().getApplication());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListeners();
        initData(getArguments());
        observeLiveData();
        setViewData(getArguments());
    }

    protected abstract int requestLayoutId();

    protected void initView(View view) {
    }

    protected void initListeners() {
    }

    protected void initData(Bundle arguments) {
    }

    protected void observeLiveData() {
    }

    protected void setViewData(Bundle arguments) {
    }

    public Context getActivityContext() {
        return getActivity();
    }
}
