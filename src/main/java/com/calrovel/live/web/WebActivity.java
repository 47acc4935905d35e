/*
 * Opens a WebFragment for the model passed through start; a missing model closes the screen at
 * once.
 */
package com.calrovel.live.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovel.live.model.WebTransportModel;

/** A page of the server's web site, titled as the caller says; the model comes as the "msgBanner" extra. */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_MODEL = "msgBanner";

    public static void start(Context context, WebTransportModel model) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container is built in code, so it gets a generated id for the fragment transaction
        // to target.
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        WebTransportModel model = (WebTransportModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            finish();
            return;
        }
        setTitle(model.title);
        // After recreation the fragment manager restores the fragment itself, so one is added only
        // on first creation.
        if (savedInstanceState == null) {
            WebFragment fragment = new WebFragment();
            fragment.setWebTransportModel(model);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
            // commit runs later, so the fragment has no view yet; startLoad records the request
            // and onCreateView performs the load.
            fragment.startLoad();
        }
    }
}
