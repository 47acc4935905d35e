package com.pince.frame.mvvm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pince.frame.mvvm.architecture.BaseViewModel;

/**
 * Stand-in for the pince MVVM framework's activity: makes the view model of the subclass's type
 * argument, checks the intent's extras, sets the layout (under a toolbar unless the subclass turns
 * it off), then runs initView, observeLiveData and setViewData.
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends AppCompatActivity {

    protected M viewModel;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreateStart();
        Bundle extras = getIntent().getExtras();
        if (!checkData(extras)) {
            finish();
            return;
        }
        View content = getLayoutInflater().inflate(requestLayoutId(), null);
        if (isToolBarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setNavigationIcon(requestNavigationIcon());
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            toolbar.setBackground(requestToolBarBackground());
            titleView = new TextView(this);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, isTitleCenter() ? Gravity.CENTER : Gravity.START);
            toolbar.addView(titleView, params);
            root.addView(toolbar);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(content);
        }
        initView(content);
        observeLiveData();
        setViewData(extras);
    }

    protected void onActivityCreateStart() {
        viewModel = ViewModels.create(this, getClass(), getApplication());
    }

    @Override
    protected void onDestroy() {
        preDestroy();
        super.onDestroy();
    }

    protected void preDestroy() {
    }

    protected boolean checkData(Bundle arguments) {
        return true;
    }

    protected abstract int requestLayoutId();

    protected void initView(View contentView) {
    }

    protected void observeLiveData() {
    }

    protected void setViewData(Bundle savedInstanceState) {
    }

    protected boolean isToolBarEnable() {
        return true;
    }

    protected abstract int requestNavigationIcon();

    protected abstract Drawable requestToolBarBackground();

    protected boolean isTitleCenter() {
        return false;
    }

    public Context getActivityContext() {
        return this;
    }

    protected void setCenterTitleTextSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
