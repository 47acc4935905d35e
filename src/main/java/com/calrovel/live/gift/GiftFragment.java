/*
 * Shows a horizontally paged grid of gifts, one page per inner list, with a dot indicator that
 * follows the page where scrolling settles. newInstance packs the pages, quantity choices, tab
 * index and agent id into arguments, and onViewCreated reads them back before building the
 * adapter; updateData later swaps the pages in place. Each selection coming from the adapter
 * clears the previous one, picks or cycles a send quantity, and is reported to the host's listener
 * together with the tab index. onResume shows a prompt that opens a web page, but only for users
 * at level 0 on tab 2.
 */
package com.calrovel.live.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.gift.adapter.GiftPageAdapter;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.IndicatorView;
import com.calrovel.live.web.WebActivity;
import com.galmeto.base.bean.live.GiftModel;
import com.galmeto.base.helper.UserInfoManager;

import java.util.ArrayList;

@NBSInstrumented
public class GiftFragment extends BaseFragment implements GiftPageAdapter.OnClickListener {
    private static final String GIFT_MODEL_KEY = "GiftModel";
    private static final String MULTI_LICK_KEY = "multiLick";
    private static final String TAB_KEY = "tab";
    private View rootView;
    /**
     * The outer index is the page and the inner index is the item on that page; these are the
     * pageIndex and itemIndex passed to onItemSelected.
     */
    private ArrayList<ArrayList<GiftModel>> giftLists;
    private ArrayList<String> multiLickList;
    /**
     * Quantity choices of the gift clicked last, with "1" forced to the front in onItemSelected.
     */
    private ArrayList<String> multiLick;
    private RecyclerView recyclerView;
    private IndicatorView indicatorView;

    private OnClickListener listener;

    public GiftPageAdapter adapter;
    private HorizontalPagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Page and item of the current selection, or -1 for none. onItemSelected reads them before
     * overwriting them, to clear the old highlight and to detect a repeated click on the same
     * gift.
     */
    int selectedGroup = -1;
    int selectedIndex = -1;
    private static final String AGENT_ID_KEY = "agentId";
    private int tabIndex = 0;
    private LinearLayout openMemberView;
    private String agentId;
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_giftpage, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != snapHelper) {
            // Dropped with the view; onViewCreated builds and attaches a new helper for the next
            // view.
            snapHelper = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These are the arguments written by newInstance. Without them giftLists stays null
            // and giftLists.size() below throws a NullPointerException.
            giftLists = (ArrayList<ArrayList<GiftModel>>) bundle.getSerializable(GIFT_MODEL_KEY);
            multiLickList = (ArrayList<String>) bundle.getSerializable(MULTI_LICK_KEY);
            tabIndex = bundle.getInt(TAB_KEY);
            agentId = bundle.getString(AGENT_ID_KEY);
        }
        openMemberView = (LinearLayout) getView().findViewById(R.id.openmember);
        recyclerView = (RecyclerView) getView().findViewById(yiyi.zhibo.app.R.id.recyclerview);
        indicatorView = getView().findViewById(R.id.indicatorview);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new HorizontalPagerSnapHelper();
        // The helper keeps the RecyclerView and centres the target page after a drag or fling.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only once scrolling stops, so the indicator moves once per settled page
                    // rather than during the drag.
                    currentPage = layoutManager.findFirstVisibleItemPosition();
                    indicatorView.setSelectPosition(currentPage);
                }
            }
        });
        adapter = new GiftPageAdapter(getContext(), R.layout.fragment_gift, giftLists);
        recyclerView.setAdapter(adapter);
        // Item clicks from the adapter come back to onItemSelected through this fragment.
        adapter.setListener(this);
        // One indicator dot per page; currentPage is 0 on first creation.
        indicatorView.setCount(giftLists.size());
        indicatorView.setSelectPosition(currentPage);
    }

    public static GiftFragment newInstance(ArrayList<ArrayList<GiftModel>> giftModels, ArrayList<String> multiLick, int tab, String agentId) {
        Bundle args = new Bundle();
        args.putSerializable(GIFT_MODEL_KEY, giftModels);
        args.putSerializable(MULTI_LICK_KEY, multiLick);
        args.putInt(TAB_KEY, tab);
        args.putString(AGENT_ID_KEY, agentId);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only valid after onViewCreated, because adapter is used without a null check. The indicator
     * count is left unchanged; the selection starts over on the new lists.
     */
    public void updateData(ArrayList<ArrayList<GiftModel>> giftModels, ArrayList<String> multiLick) {
        this.giftLists = giftModels;
        this.multiLickList = multiLick;
        // Cleared so that the next onItemSelected does not try to unselect a model at an index
        // that belongs to the old lists.
        selectedGroup = -1;
        selectedIndex = -1;
        adapter.setNewData(giftModels);

    }

    @Override
    public void onItemSelected(int pageIndex, int itemIndex, boolean isClick) {
        // With no pages, nothing is selected and the listener is not called.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) return;
        GiftModel giftModel = adapter.getData().get(pageIndex).get(itemIndex);
        // Unselects the previous model so that only one gift is highlighted across all pages.
        if (selectedGroup != -1 && selectedIndex != -1) {
            GiftModel temp = adapter.getData().get(selectedGroup).get(selectedIndex);
            temp.setSelect(false);
        }
        giftModel.setSelect(true);
        // When isClick is false the item is only marked selected and its quantity stays as it is.
        if (isClick) {
            // "1" is put at the front of the quantity choices when it is not already the first
            // entry, or when there are none.
            multiLick = giftModel.getNewMultiLick();
            if (multiLick.isEmpty() || !"1".equals(multiLick.get(0))) {
                multiLick.add(0, "1");
            }
            // The quantity logic below runs only when cid is "1"; other gifts keep whatever count
            // they already had.
            if (!giftModel.getCid().equals("1")) {//只有普通礼物可以连续送
            } else {
                // A gift with no count yet starts at the first choice, which is "1" after the
                // insertion above.
                if (TextUtils.isEmpty(giftModel.getCount())) {
                    if (multiLick.size() > 0) {
                        giftModel.setCount(multiLick.get(0));
                    } else {
                        giftModel.setCount("1");
                    }
                } else {
                    // Clicking the same gift again advances one step through the choices and wraps
                    // around. With ["1","10","66"] and count "10", index is 1, so the count
                    // becomes "66"; the next click finds index 2, the last, and resets to "1". A
                    // count missing from the list gives index -1, which moves to the first entry.
                    int index = multiLick.indexOf(giftModel.getCount());
                    if (selectedGroup == pageIndex && selectedIndex == itemIndex) {
                        if (index == multiLick.size() - 1) {
                            if (multiLick.size() > 0) {
                                giftModel.setCount(multiLick.get(0));
                            } else {
                                giftModel.setCount("1");
                            }
                        } else {
                            giftModel.setCount(multiLick.get(index + 1));
                        }
                    } else {
                        // Switching to a different gift resets its count to the first choice.
                        if (multiLick.size() > 0) {
                            giftModel.setCount(multiLick.get(0));
                        } else {
                            giftModel.setCount("1");
                        }
                    }
                }
            }
        }
        // The listener must be set through setListener before the first selection. It receives the
        // quantity already written into giftModel.
        listener.onGiftClick(tabIndex, pageIndex, itemIndex, giftModel);
        adapter.notifyDataSetChanged();
        // Stored last, because the quantity step above compares against the previous selection.
        selectedGroup = pageIndex;
        selectedIndex = itemIndex;
    }

    //0 未开通 1 vip 2 游侠 3 骑士 4 伯爵 5 公爵 6 大帝
    private boolean checkVipLimit(GiftModel giftModel, boolean toast) {
        String vipLevel = UserInfoManager.INSTANCE.getUserInfo().getVip_level();
        int level = Integer.parseInt(vipLevel);
        if (giftModel.getVipLimit() == 0) {
            return false;
        } else if (level < giftModel.getVipLimit()) {
            if (toast)
                showLevelToast(giftModel.getVipLimit());
            return true;
        }
        return false;
    }

    /**
     * //0 未开通 1 vip 2 游侠 3 骑士 4 伯爵 5 公爵 6 大帝
     * @param level
     */
    private void showLevelToast(int level) {
        // Levels outside 1 to 6 show no message.
        switch (level) {
            case 1:
                ToastUtils.show(getContext(), "VIP才能赠送此礼物");
                break;
            case 2:
                ToastUtils.show(getContext(), "游侠才能赠送此礼物");
                break;
            case 3:
                ToastUtils.show(getContext(), "骑士才能赠送此礼物");
                break;
            case 4:
                ToastUtils.show(getContext(), "伯爵才能赠送此礼物");
                break;
            case 5:
                ToastUtils.show(getContext(), "公爵才能赠送此礼物");
                break;
            case 6:
                ToastUtils.show(getContext(), "大帝才能赠送此礼物");
                break;
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The membership prompt is shown only to level 0 users on tab index 2, and the check runs
        // again on each resume. The vip level must parse as an integer.
        if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) == 0 && tabIndex == 2) {
            openMemberView.setVisibility(View.VISIBLE);
        } else {
            openMemberView.setVisibility(View.GONE);
        }

        // Reassigned on every resume. The click opens the web page with agentId only when the
        // configured URL is non-empty.
        openMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到H5
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.NOBLE_URL;
                webTransportModel.title = "开通贵族";
                webTransportModel.agentId = agentId;
                if (!TextUtils.isEmpty(webTransportModel.url))
                    WebActivity.start(getActivity(), webTransportModel);
            }
        });
    }

    /**
     * Implemented by the host to receive the selected gift together with its tab, page and item
     * positions.
     */
    public interface OnClickListener {
        void onGiftClick(int tabIndex, int pageIndex, int itemIndex, GiftModel giftBean);
    }




}
