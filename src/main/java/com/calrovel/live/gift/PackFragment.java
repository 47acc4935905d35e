/*
 * Shows the user's props as horizontally paged items with a page indicator, set up like the gift
 * pages but without arguments. newInstance makes an empty fragment, and the lists arrive through
 * updateData, either before or after the view exists. Each selection clears the old one, sets a
 * quantity (cycled for props_type "2", fixed at 1 otherwise) and reports the prop to the host
 * listener. consumeProp then deducts the chosen count from the stock and tells the listener when a
 * prop runs out.
 */
package com.calrovel.live.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.gift.adapter.PackPageAdapter;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.IndicatorView;
import com.galmeto.base.bean.live.PropModel;

import java.util.ArrayList;

@NBSInstrumented
public class PackFragment extends BaseFragment implements PackPageAdapter.OnClickListener {
    private static final String PROP_MODEL_KEY = "PropModel";
    private static final String MULTI_LICK_KEY = "multiLick";
    private View rootView;
    /**
     * The outer index is the page and the inner index the item; null until updateData is first
     * called.
     */
    private ArrayList<ArrayList<PropModel.PropBean>> propLists;
    private ArrayList<String> multiLickList;
    public RecyclerView recyclerView;
    private IndicatorView indicatorView;

    private OnClickListener listener;

    public PackPageAdapter adapter;
    private HorizontalPagerSnapHelper snapHelper;
    /**
     * Selected page and item, or -1 for none; consumeProp resets them when the selected prop is
     * used up.
     */
    int selectedGroup = -1;
    int selectedIndex = -1;

    public static PackFragment newInstance() {
        return new PackFragment();
    }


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
            // onViewCreated creates a fresh helper for the next view.
            snapHelper = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) getView().findViewById(yiyi.zhibo.app.R.id.recyclerview);
        indicatorView = getView().findViewById(R.id.indicatorview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper = new HorizontalPagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Local page number, used only to move the indicator once scrolling stops.
                    int currentPage = layoutManager.findFirstVisibleItemPosition();
                    indicatorView.setSelectPosition(currentPage);
                }
            }
        });
        // propLists is null here unless updateData ran before the view was created; in that case
        // the indicator below gets a count of 0.
        adapter = new PackPageAdapter(getContext(), R.layout.fragment_gift, propLists);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        if (null != propLists && propLists.size() != 0) {
            indicatorView.setCount(propLists.size());
            indicatorView.setSelectPosition(0);
        }else{
            indicatorView.setCount(0);
        }

    }

    /**
     * Works before or after the view exists, since adapter and indicator are null-checked.
     * propModels must be non-null once the indicator exists. The stored selection indices are
     * kept.
     */
    public void updateData(ArrayList<ArrayList<PropModel.PropBean>> propModels, ArrayList<String> multiLick) {
        this.multiLickList = multiLick;
        this.propLists = propModels;
        if (this.adapter != null) {
            this.adapter.setNewData(propModels);
        }
        if (this.indicatorView != null) {
            this.indicatorView.setCount(propModels.size());
            this.indicatorView.setSelectPosition(0);
        }
    }

    private ArrayList<String> multiLick;

    @Override
    public void onItemSelected(int pageIndex, int itemIndex, boolean isClick) {
        if (adapter==null || adapter.getData()==null || adapter.getData().size()==0)return;
        PropModel.PropBean propModel = adapter.getData().get(pageIndex).get(itemIndex);

        if (selectedGroup != -1 && selectedIndex != -1) {
            // The previous indices may no longer fit the current lists, for example after
            // updateData replaced them. The exception is caught and printed so that the new
            // selection still goes ahead.
            try {
                PropModel.PropBean temp = adapter.getData().get(selectedGroup).get(selectedIndex);
                temp.setSelect(false);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        propModel.setSelect(true);
        // Only props_type "2" gets a choice of quantities from its grab_arr; every other prop has
        // its count fixed at "1".
        if ("2".equals(propModel.getProps_type())) {
            multiLick = propModel.getGrab_arr().getNewMultiLick();
            if (multiLick.isEmpty() || !"1".equals(multiLick.get(0))) {
                multiLick.add(0, "1");
            }

            //如果用户还没有选择过默认赠送第一个
            if (TextUtils.isEmpty(propModel.getCount())) {
                if (multiLick.size() > 0) {
                    propModel.setCount(multiLick.get(0));
                } else {
                    propModel.setCount("1");
                }
            }
            //用户有选择赠送个数
            else {
                // A missing count is filled in even without a click, but an existing count changes
                // only on a click. The same prop steps to the next choice and wraps, for example
                // "10" to "66" and then back to "1" in ["1","10","66"], while another prop
                // restarts at the first choice.
                if (isClick) {
                    int index = multiLick.indexOf(propModel.getCount());
                    if (selectedGroup == pageIndex && selectedIndex == itemIndex) {
                        if (index == multiLick.size() - 1) {
                            if (multiLick.size() > 0) {
                                propModel.setCount(multiLick.get(0));
                            } else {
                                propModel.setCount("1");
                            }
                        } else {
                            propModel.setCount(multiLick.get(index + 1));
                        }
                    } else {
                        if (multiLick.size() > 0) {
                            propModel.setCount(multiLick.get(0));
                        } else {
                            propModel.setCount("1");
                        }
                    }
                }
            }
        } else {
            propModel.setCount("1");
        }
        // The listener must be set before the first selection.
        listener.onPropClick(pageIndex, itemIndex, propModel);
        adapter.notifyDataSetChanged();
        // Stored after the quantity step, which compares against the previous selection.
        selectedGroup = pageIndex;
        selectedIndex = itemIndex;
    }

    /**
     * Deducts the prop's selected count from its stock, both parsed from strings: count "3" and
     * num "5" leave "2". Reaching exactly 0 also unselects the prop, clears the stored selection
     * and calls listener.remove(). A count above the stock only shows a message and changes
     * nothing. A non-numeric value throws NumberFormatException, which is caught and printed.
     */
    public void consumeProp(PropModel.PropBean propBean){
        try {
            int selectNum = Integer.parseInt(propBean.getCount());
            int cacheNum = Integer.parseInt(propBean.getNum());
            int remainNum = cacheNum -selectNum;
            if (remainNum>0){
                propBean.setNum(String.valueOf(remainNum));
                adapter.notifyDataSetChanged();
            }else if (remainNum==0){
                propBean.setNum(String.valueOf(remainNum));
                propBean.setSelect(false);
                adapter.notifyDataSetChanged();
                selectedGroup = -1;
                selectedIndex = -1;
                listener.remove();
            }else{
                ToastUtils.show(getContext(),"剩余道具不足");
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Implemented by the host. onPropClick receives the selected prop with its page and item, and
     * remove() is called when a prop's stock reaches zero.
     */
    public interface OnClickListener {
        void onPropClick(int pageIndex, int itemIndex, PropModel.PropBean propModel);

        void remove();
    }

}
