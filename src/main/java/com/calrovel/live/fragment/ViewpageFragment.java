/*
 * Creates the pager in code and builds its adapter in bind from the current arguments. bind runs
 * when the view is created and again whenever new arguments are set afterwards. Visibility is
 * decided in one place, showIfAny, from the PK flag and the page count, so both setPkMode and bind
 * end there.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrovel.live.adapter.CarouselPagerAdapter;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CarouselViewPager;
import com.calrovel.live.web.WebActivity;
import com.galmeto.base.bean.live.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's banners ("fragmentData", from the room's enter info) in a looping pager; a tap opens
 * the banner's page for the host ("userinfo"). Hidden while a PK shows.
 */
public class ViewpageFragment extends Fragment {

    private CarouselViewPager pager;
    /**
     * May be set before the view exists; it then takes effect at the first bind.
     */
    private boolean pkMode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new CarouselViewPager(inflater.getContext());
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bind();
        return pager;
    }

    /** The room hands new banners in new arguments. */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Before onCreateView there is no pager, so the arguments are only stored for the first
        // bind.
        if (pager != null) {
            bind();
        }
    }

    private void bind() {
        List<BannerModel> found = getArguments() == null ? null : getArguments().<BannerModel>getParcelableArrayList("fragmentData");
        // No arguments or no "fragmentData" key give an empty list, so the pager has no pages and
        // is hidden.
        final List<BannerModel> banners = found == null ? new ArrayList<BannerModel>() : found;
        // When arguments are present but have no "userinfo" key, this is null rather than empty.
        final String hostUid = getArguments() == null ? "" : getArguments().getString("userinfo");
        pager.setAdapter(new CarouselPagerAdapter<CarouselViewPager>(pager) {
            @NonNull
            @Override
            public Object instantiateRealItem(@NonNull ViewGroup container, int position) {
                // The banner list is fixed at bind time; new arguments build a new adapter rather
                // than change this one.
                final BannerModel banner = banners.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setContentDescription(banner.getTitle());
                GlideHelper.loadImage(image, banner.getImg());
                image.setOnClickListener(v -> {
                    // A banner without a link only shows its image.
                    if (TextUtils.isEmpty(banner.getHref())) {
                        return;
                    }
                    WebTransportModel model = new WebTransportModel();
                    model.url = banner.getHref();
                    model.title = banner.getTitle();
                    model.agentId = hostUid;
                    WebActivity.start(v.getContext(), model);
                });
                container.addView(image);
                return image;
            }

            @Override
            public int getRealCount() {
                return banners.size();
            }
        });
        showIfAny();
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        if (pager != null) {
            showIfAny();
        }
    }

    private void showIfAny() {
        // PK mode hides the pager even when it has banners. Turning PK mode off shows the pager
        // again only if the adapter has pages.
        pager.setVisibility(pkMode || pager.getAdapter().getCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
