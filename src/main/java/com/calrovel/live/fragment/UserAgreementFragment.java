/*
 * Points the WebFragment at AppConfig.AGREEMENT_URL as soon as the fragment is created.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.web.WebFragment;

/** The user agreement, the web site's page. */
public class UserAgreementFragment extends WebFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebTransportModel page = new WebTransportModel();
        page.url = AppConfig.AGREEMENT_URL;
        // The model is set before startLoad, so the load has the address to open.
        setWebTransportModel(page);
        startLoad();
    }
}
