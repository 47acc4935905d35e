package com.calrovel.live.game.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Which panel shows depends on dialogType. "1" shows the win panel, "2" a single-button notice,
 * and any other value the two-button notice about too few props.
 */
class GameComDialog : BaseDialogFragment(), View.OnClickListener {

    private lateinit var dialogType: String
    private lateinit var info: String

    // 公共弹窗
    private lateinit var rlComDialog: RelativeLayout
    private lateinit var tvComTitle: TextView
    private lateinit var tvComInfo: TextView
    private lateinit var llTwoBtn: LinearLayout
    private lateinit var ivDayToast: ImageView
    private lateinit var ivSmallConfirm: ImageView
    private lateinit var ivBigConfirm: ImageView

    // 胜利领取弹窗
    private lateinit var rlWinDialog: RelativeLayout
    private lateinit var tvWinTitle: TextView
    private lateinit var tvWinInfo: TextView
    private lateinit var ivWinConfirm: ImageView




    companion object {
        /**
         * type is compared as text against "1" and "2". info is placed into the message only for
         * those two types and is ignored otherwise.
         */
        fun newInstance(type: String, info: String): GameComDialog {
            val frag = GameComDialog()
            val args = Bundle()
            args.putString("dialogType", type) // 1 胜利弹窗  2 财神降临 3 道具不足
            args.putString("info", info)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Runs from init and needs the created view. dialogType and info must already be read in
     * onCreate.
     */
    private fun bindViews() {


        // 公共弹窗
        rlComDialog = requireView().findViewById(R.id.rlComDialog)!!
        tvComTitle = requireView().findViewById(R.id.tvComTitle)!!
        tvComInfo = requireView().findViewById(R.id.tvComInfo)!!
        llTwoBtn = requireView().findViewById(R.id.llTwoBtn)!!
        ivDayToast = requireView().findViewById(R.id.ivDayToast)!!
        ivSmallConfirm = requireView().findViewById(R.id.ivSmallConfirm)!!
        ivBigConfirm = requireView().findViewById(R.id.ivBigConfirm)!!


        // 胜利领取弹窗
        rlWinDialog = requireView().findViewById(R.id.rlWinDialog)!!
        tvWinTitle = requireView().findViewById(R.id.tvWinTitle)!!
        tvWinInfo = requireView().findViewById(R.id.tvWinInfo)!!
        ivWinConfirm = requireView().findViewById(R.id.ivWinConfirm)!!


        setClickListeners()
        // Comes after every lookup because updateContent writes to these views.
        updateContent()
    }

    private fun setClickListeners() {
        ivDayToast.setOnClickListener(this)
        ivSmallConfirm.setOnClickListener(this)
        ivBigConfirm.setOnClickListener(this)
        ivWinConfirm.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun updateContent() {
        if ("1" == dialogType) {
            rlComDialog.visibility = View.GONE
            rlWinDialog.visibility = View.VISIBLE

            tvWinTitle.text = "提示"
            // info is parsed as HTML together with the template, so any markup inside it is
            // rendered as markup. The font tag colours only the reward text.
            var content = "恭喜您，财神降临在您所供奉的贡品，您得到了财神的庇佑，获得了以下奖励：<font color='#FFD66C'>  ${info}</font>  请前往我的 道具或我的背包中查看"
            tvWinInfo.text = Html.fromHtml(content)
        }else {
            rlComDialog.visibility = View.VISIBLE
            rlWinDialog.visibility = View.GONE


            if ("2" == dialogType) {
                llTwoBtn.visibility = View.GONE
                ivBigConfirm.visibility = View.VISIBLE
                tvComTitle.text = "提示"
                var content = "财神降临在了<font color='#FFD66C'>  “${info}”</font> ，下次请再接再厉，好运 一定会眷顾您的！"
                tvComInfo.text = Html.fromHtml(content)
            }else {
                llTwoBtn.visibility = View.VISIBLE
                ivBigConfirm.visibility = View.GONE
                tvComTitle.text = "温馨提示"
                tvComInfo.text = "您的道具数量不足，即将消耗金币哦！"
            }
        }

    }

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        applyDimAmount(0f)
        bindViews()
    }



    /**
     * Every button only dismisses. ivDayToast stores no preference in this class.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBigConfirm -> { // 确定 财神提示
                dismiss()
            }
            R.id.ivDayToast -> { // 每日不在提醒
                dismiss()
            }
            R.id.ivSmallConfirm -> { // 确定 财神提示
                dismiss()
            }
            R.id.ivWinConfirm -> { // 胜利领取
                dismiss()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var args = arguments
        if (args != null) {
            // A missing key becomes the text "null", which sends updateContent to the two-button
            // branch.
            dialogType = args.getString("dialogType").toString()
            info = args.getString("info").toString()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_com_dialog;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
