/*
 * Shows the panel's four tab pages in one container: three gift pages built from App.giftList, and
 * the backpack page. onViewCreated reads the arguments, adds the hidden backpack page and starts
 * two loads. The user's answer shows the coins and then builds the gift pages once; the props
 * answer fills the backpack. A tap in a page leaves exactly one gift or prop selected, and Send
 * routes it through one send that handles the server's codes and reloads the user so the balance
 * refreshes. Every request is dropped when the view is destroyed.
 */
package com.calrovel.live.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.RewardInfoModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.GiftAnimationModel;
import com.galmeto.base.bean.live.GiftModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.PropModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.GiftReposity;
import com.galmeto.base.service.MineReposity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The room's gift panel: tabs of gifts (plain, lucky, noble) and the user's props. A send is the
 * server's: it spends the user's coins (or props) and answers with the gift to show, which goes to
 * the listener. Arguments: "data" (the room's LiveModel), "rewardInfoModel", and the receiver
 * ("senderId", "senderName").
 */
public class GiftDialog extends BaseFragment implements GiftFragment.OnClickListener, PackFragment.OnClickListener {
    /** The image a secret gift shows to everyone but its receiver. */
    public static String secretGiftImg;

    /**
     * Eight items per page make two rows of PageAdapter's four columns.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * The backpack tab's index in TAB_IDS and tabPages; the gift tabs are 0 to 2.
     */
    private static final int PACK_TAB = 3;
    /** The server's codes of a refused send. */
    private static final int CODE_NO_COINS = 402;
    private static final int CODE_NEEDS_VIP = 403;
    /**
     * A view's position here is the tab index used by tabPages, tab and GiftModel.getTab().
     */
    private static final int[] TAB_IDS = {R.id.tvTabGift, R.id.tvTabLucky, R.id.tvTabNoble, R.id.tvTabPack};

    private final CompositeDisposable calls = new CompositeDisposable();
    /**
     * Each slot stays null until its page exists: onViewCreated adds the backpack page and
     * showGifts the gift pages. showTab skips null slots.
     */
    private final Fragment[] tabPages = new Fragment[TAB_IDS.length];
    private OnGiftListener listener;
    private LiveModel liveModel;
    private RewardInfoModel rewardInfoModel;
    private String receiverId;
    private String receiverName;
    /**
     * The chosen tab, 0 until a tab is tapped; it is kept so showGifts can show it when the pages
     * arrive later.
     */
    private int tab;
    /**
     * At most one of selectedGift and selectedProp is non-null, because each click callback clears
     * the other.
     */
    private GiftModel selectedGift;
    private PropModel.PropBean selectedProp;
    private TextView coinText;
    private TextView receiverText;
    private CheckBox secretBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_gift, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        // "senderId" and "senderName" hold the receiver of the gifts, whatever the key names say.
        liveModel = args.getParcelable("data");
        rewardInfoModel = args.getParcelable("rewardInfoModel");
        receiverId = args.getString("senderId");
        receiverName = args.getString("senderName");
        coinText = view.findViewById(R.id.tvGiftCoin);
        receiverText = view.findViewById(R.id.tvGiftReceiver);
        secretBox = view.findViewById(R.id.cbGiftSecret);
        // The four tab views share this click listener; onClick maps each id back to its tab
        // index.
        for (int id : TAB_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.tvGiftSend).setOnClickListener(this);
        view.findViewById(R.id.tvGiftRecharge).setOnClickListener(this);
        view.findViewById(R.id.vGiftOutside).setOnClickListener(this);
        showReceiver();
        PackFragment pack = PackFragment.newInstance();
        pack.setListener(this);
        tabPages[PACK_TAB] = pack;
        // commitNow adds the page at once, so tabPages[PACK_TAB] is in place before the answer in
        // loadProps casts it.
        getChildFragmentManager().beginTransaction().add(R.id.flGiftPages, pack).hide(pack).commitNow();
        // The gift list loads from loadUser's answer, not from here.
        loadUser();
        loadProps();
        // The listener is used here, so setListener must be called before the view is created.
        listener.onPanelShown();
    }

    @Override
    public void onDestroyView() {
        // Disposes every pending request so that a late answer cannot touch views or child
        // fragments that are gone. clear, unlike dispose, leaves the container usable again.
        calls.clear();
        super.onDestroyView();
    }

    public void setListener(OnGiftListener listener) {
        this.listener = listener;
    }

    /** Sets the receiver, and shows the panel again if it was collapsed. */
    public void setReceiver(String receiverId, String receiverName) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        // showReceiver writes to receiverText, which exists only once the view is created.
        if (getView() != null) {
            showReceiver();
        }
        // Only a panel that collapse hid is shown again, and only then does the room get
        // onPanelShown.
        if (isAdded() && isHidden()) {
            getParentFragmentManager().beginTransaction().show(this).commit();
            listener.onPanelShown();
        }
    }

    public void updateRewardInfo(RewardInfoModel model) {
        rewardInfoModel = model;
    }

    /** Hides the panel and gives the room its bottom bar back. */
    public void collapse() {
        // The guard makes a second collapse a no-op, so the room gets one setBottomVisible and one
        // onPanelHidden per hide.
        if (isAdded() && !isHidden()) {
            // With state loss allowed, the hide still goes through after the activity has saved
            // its state.
            getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            listener.setBottomVisible(true);
            listener.onPanelHidden();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvGiftSend) {
            send();
        } else if (id == R.id.tvGiftRecharge) {
            listener.openRecharge();
        } else if (id == R.id.vGiftOutside) {
            collapse();
        } else {
            // Any other id is a tab, and its position in TAB_IDS is the index: tvTabNoble gives 2.
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == id) {
                    showTab(i);
                }
            }
        }
    }

    @Override
    public void onGiftClick(int tabIndex, int pageIndex, int itemIndex, GiftModel giftBean) {
        // Picking a gift drops any picked prop, so send sends the gift.
        selectedGift = giftBean;
        selectedProp = null;
    }

    @Override
    public void onPropClick(int pageIndex, int itemIndex, PropModel.PropBean propModel) {
        selectedProp = propModel;
        selectedGift = null;
    }

    @Override
    public void remove() {
        // Clears only the prop. A picked gift stays; with neither picked, send asks the user to
        // pick one.
        selectedProp = null;
    }

    private void showReceiver() {
        receiverText.setText("送给 " + receiverName);
    }

    private void showTab(int index) {
        tab = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Pages that are not built yet are skipped, but each tab button's selected state still
        // follows index. Tapping Lucky before the gifts arrive marks it and stores 1 for
        // showGifts.
        for (int i = 0; i < tabPages.length; i++) {
            if (tabPages[i] != null) {
                if (i == index) {
                    transaction.show(tabPages[i]);
                } else {
                    transaction.hide(tabPages[i]);
                }
            }
            getView().findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commit();
    }

    /** The user's coins; the room's gifts are loaded once the user is known. */
    private void loadUser() {
        calls.add(new MineReposity().getUserInfo(UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getToken())
                .subscribe(result -> {
                    // The answer also replaces the shared user info in UserInfoManager.
                    UserInfoManager.INSTANCE.setUserInfo(result.data);
                    coinText.setText("余额 " + result.data.getCoin());
                    // tabPages[0] is null only until the gift pages are built, so the reload after
                    // each send refreshes the coins without rebuilding the pages.
                    if (tabPages[0] == null) {
                        loadGifts();
                    }
                }, this::toast));
    }

    /** The room's gifts, kept in App.giftList while the user stays in the room. */
    private void loadGifts() {
        // A list already held in App.giftList is reused without asking the server.
        if (!App.giftList.isEmpty()) {
            showGifts();
            return;
        }
        calls.add(new GiftReposity().getGiftList(UserInfoManager.INSTANCE.getUserIdtoString(), liveModel.getAvRoomId())
                .subscribe(result -> {
                    // The answer is appended to the shared list, which a later opening reuses
                    // while it is non-empty.
                    App.giftList.addAll(result.data);
                    showGifts();
                }, this::toast));
    }

    private void showGifts() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Gift tab i gets the gifts whose getTab() is i, so a gift with a tab value outside 0 to 2
        // lands on no page.
        for (int i = 0; i < PACK_TAB; i++) {
            List<GiftModel> gifts = new ArrayList<>();
            for (GiftModel gift : App.giftList) {
                if (gift.getTab() == i) {
                    gifts.add(gift);
                }
            }
            // For example, 10 gifts of tab 1 become pages of 8 and 2. Every page is given the
            // host's uid.
            GiftFragment page = GiftFragment.newInstance(paged(gifts), new ArrayList<>(), i, liveModel.getHost().getUid());
            page.setListener(this);
            tabPages[i] = page;
            transaction.add(R.id.flGiftPages, page);
        }
        // commitNow makes the three pages exist before showTab shows the chosen one and hides the
        // rest.
        transaction.commitNow();
        showTab(tab);
    }

    private void loadProps() {
        // By the time this runs, onViewCreated has already put the backpack page in
        // tabPages[PACK_TAB].
        calls.add(new GiftReposity().getPropList(UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getToken())
                .subscribe(result -> ((PackFragment) tabPages[PACK_TAB]).updateData(paged(result.data.getList()), new ArrayList<>()),
                        this::toast));
    }

    /**
     * Splits a list into consecutive pages of PAGE_SIZE: 19 items give pages of 8, 8 and 3, and an
     * empty list gives no pages.
     */
    private static <T> ArrayList<ArrayList<T>> paged(List<T> items) {
        ArrayList<ArrayList<T>> pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i += PAGE_SIZE) {
            // Each page copies its subList, so it does not stay a view of the source list.
            pages.add(new ArrayList<>(items.subList(i, Math.min(i + PAGE_SIZE, items.size()))));
        }
        return pages;
    }

    private void send() {
        String uid = UserInfoManager.INSTANCE.getUserIdtoString();
        String token = UserInfoManager.INSTANCE.getToken();
        if (selectedGift != null) {
            // A gift with no chosen count is sent as one.
            String count = TextUtils.isEmpty(selectedGift.getCount()) ? "1" : selectedGift.getCount();
            send(new GiftReposity().sendGift(uid, token, liveModel.getAvRoomId(), receiverId, selectedGift.getId(), count,
                    secretBox.isChecked() ? "1" : "0"), gift -> listener.onGiftAnimated(gift.isLiver(), gift));
        } else if (selectedProp != null) {
            // The prop is held in a local, so the answer consumes the prop that was sent even if
            // the selection changes meanwhile.
            PropModel.PropBean prop = selectedProp;
            send(new GiftReposity().sendProp(uid, token, liveModel.getAvRoomId(), receiverId, prop.getId(), prop.getCount()), gift -> {
                ((PackFragment) tabPages[PACK_TAB]).consumeProp(prop);
                // A successful prop send is taken out of the backpack page's stock. A prop of type
                // "2" is then shown like a gift; any other type plays the bag animation by its
                // name and svga.
                if ("2".equals(prop.getProps_type())) {
                    listener.onGiftAnimated(gift.isLiver(), gift);
                } else {
                    listener.playBagGiftAnim(prop.getName(), prop.getSvga());
                }
            });
        } else {
            ToastUtils.show(getContext(), "请选择礼物");
        }
    }

    /** A refused send shows the server's message, and a lack of coins or of VIP goes to the room. */
    private void send(Observable<CommonParseModel<GiftAnimationModel>> call, Consumer<GiftAnimationModel> sent) {
        calls.add(call.subscribe(result -> {
            if (result.code == 200) {
                // After the success action the user is reloaded, which refreshes the coin balance.
                sent.accept(result.data);
                loadUser();
                return;
            }
            ToastUtils.show(getContext(), result.getMessage());
            if (result.code == CODE_NO_COINS) {
                listener.showInsufficientBalance();
            } else if (result.code == CODE_NEEDS_VIP) {
                listener.onRequireVip();
            }
        }, this::toast));
    }

    /**
     * A request that fails outright shows the error's own message.
     */
    private void toast(Throwable error) {
        ToastUtils.show(getContext(), error.getMessage());
    }

    /** What the room does for the panel. */
    public interface OnGiftListener {
        /** A gift was sent: the room shows it and tells the room; isNewShell when it went to the host. */
        void onGiftAnimated(Boolean isNewShell, GiftAnimationModel giftModel);

        /** A sent gift that the room only counts and tells, without showing it. */
        void onGiftReceived(boolean isNewShell, GiftAnimationModel giftModel);

        /** A backpack prop was sent: the room plays its animation. */
        void playBagGiftAnim(String giftName, String giftResouse);

        /**
         * Called for a send refused with 403, after the server's message is toasted.
         */
        void onRequireVip();

        /**
         * Called for a send refused with 402, after the server's message is toasted.
         */
        void showInsufficientBalance();

        void openRecharge();

        /**
         * Called when the view is created and when setReceiver shows a collapsed panel again.
         */
        void onPanelShown();

        void onPanelHidden();

        /**
         * collapse passes true here before it calls onPanelHidden.
         */
        void setBottomVisible(boolean show);
    }
}
