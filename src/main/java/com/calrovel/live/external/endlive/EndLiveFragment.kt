/*
 * Shows an end-of-live summary screen built from an EndLiveModel passed in the fragment arguments,
 * plus a QR code and the top three daily guardian entries fetched through the view model. onCreate
 * reads the model, and setViewData binds the summary fields and then starts both loads. The
 * observers registered in observeLiveData fill the QR image and the ranking slots when results
 * arrive. Most figures are written into two parallel sets of views, ids with and without a "2"
 * suffix. The share buttons snapshot the share_view container to a bitmap and send it to WeChat or
 * WeChat moments, keeping a loading dialog up until the listener reports back or the fragment
 * resumes.
 */
package com.calrovel.live.external.endlive

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.pince.share.Platform
import com.pince.share.UShare
import com.pince.share.UShareEntity
import com.pince.share.UShareListener
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.LoadingDialog
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.EndLiveModel
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_endlive.*

class EndLiveFragment : BaseFragment<EndLiveViewModel>(), View.OnClickListener {

    // Both share buttons use this one listener, and every finishing callback (error, cancel,
    // success) dismisses the dialog opened in onClick; onStart does nothing, so the dialog stays
    // up while the share is in progress.
    var shareListener = object : UShareListener {
        override fun onStart(platform: Platform?) {
        }

        override fun onError(platform: Platform?, throwable: Throwable?) {
            LoadingDialog.dismiss()
        }

        override fun onCancel(platform: Platform?) {
            LoadingDialog.dismiss()
        }

        // Only a successful share shows the toast and records the "end_share_num" analytics event.
        override fun onSuccess(platform: Platform?) {
            ToastUtils.show(this@EndLiveFragment.context, "分享成功")
            MobclickAgent.onEvent(activity, "end_share_num")
            LoadingDialog.dismiss()
        }

    }

    // Assigned in onCreate from the "liveModel" argument, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var liveModel: EndLiveModel

    override fun requestLayoutId(): Int {
        return R.layout.fragment_endlive
    }

    override fun initData(argments: Bundle?) {

    }

    // All three buttons route to this fragment's onClick, which tells them apart by view id.
    override fun initView(rootView: View?) {
        this.btnConfirm.setOnClickListener(this)
        this.btnWeChat.setOnClickListener(this)
        this.shareWeiChat.setOnClickListener(this)
    }

    override fun observeLiveData() {
        viewModel.qrCodeLiveData().observe(this, object : Observer<CommonParseModel<QrCodeModel>> {
            override fun onChanged(entity: CommonParseModel<QrCodeModel>?) {
                // A null result is ignored, but a non-null result with null data throws at the !!
                // assertion.
                if (entity != null) {
                    Glide.with(context!!)
                        .load(entity.data!!.ercode_image)
                        .into(iv_qr_code)
                }
            }
        })

        viewModel.guardianRankLiveData().observe(this, object : Observer<CommonListResult<GuardianModel>> {
            override fun onChanged(entity: CommonListResult<GuardianModel>?) {
                if (entity != null) {
                    // Each slot is bound only if the list is long enough and the entry is
                    // non-null: with two entries, slots 1 and 2 are filled and slot 3 keeps its
                    // layout defaults, while entries past the third are never shown.
                    if (entity.data.size > 0 && entity.data.get(0) != null) {
                        bindGuardianRank(entity.data.get(0), 1)
                    }
                    if (entity.data.size > 1 && entity.data.get(1) != null) {
                        bindGuardianRank(entity.data.get(1), 2)
                    }
                    if (entity.data.size > 2 && entity.data.get(2) != null) {
                        bindGuardianRank(entity.data.get(2), 3)
                    }
                }
            }
        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                // finish is reached only while the fragment is attached, so activity is non-null
                // at the !! assertion.
                if (isAdded) {
                    activity!!.finish()
                }
            }
            R.id.btnWeChat -> {
                // The dialog is shown before the capture and share and is closed later by
                // shareListener or onResume.
                LoadingDialog.show(activity)
                val shareTask =
                    UShareEntity(Platform.Wechat)
                // The snapshot holds share_view as it is at click time, so a QR code or ranking
                // that has not loaded yet is missing from the shared image.
                shareTask.setBitmap(captureView(requireView().findViewById<View>(R.id.share_view)))
                UShare.share(activity, shareTask, shareListener)

            }
            R.id.shareWeiChat -> {
                LoadingDialog.show(activity)

                val shareTask =
                    UShareEntity(Platform.Wechat_Circle)
                shareTask.setBitmap(captureView(requireView().findViewById<View>(R.id.share_view)))
                UShare.share(activity, shareTask, shareListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments!!
        // A missing arguments bundle fails at !!, and a value of another type under "liveModel"
        // fails the cast, so the screen must be opened with an EndLiveModel under that key.
        liveModel = bundle.getSerializable("liveModel") as EndLiveModel
    }

    override fun onResume() {
        super.onResume()
        // Dismissing here also closes a share dialog left open when the user comes back to this
        // screen before the listener has been called.
        LoadingDialog.dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun setViewData(savedInstanceState: Bundle?) {
        bindViews()
        // Both loads start only after bindViews, and the ranking request is for the daily list of
        // the record's host uid.
        viewModel.loadQrCode()
        viewModel.loadGuardianRank("daily", liveModel.record.host.uid, "1")
    }

    // Fills the duplicated summary views from liveModel, showing "0" when an amount is null.
    // strCoins2 shows todayGain while strCoins shows currentLiveGain, and both point fields show
    // today_points. Both durations are converted with toInt before formatDuration.
    private fun bindViews() {
        GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.img2), liveModel.record.cover)
        requireView().findViewById<TextView>(R.id.str2).text = liveModel.record.host.username
        if (liveModel.todayGain != null) {
            requireView().findViewById<TextView>(R.id.strCoins2).text =
                Utility.formatAmount(liveModel.todayGain!!)
        } else {
            requireView().findViewById<TextView>(R.id.strCoins2).text = "0"
        }
        if (liveModel.today_points != null) {
            requireView().findViewById<TextView>(R.id.strPoint2).text =
                Utility.formatAmount(liveModel.today_points!!)
        } else {
            requireView().findViewById<TextView>(R.id.strPoint2).text = "0"
        }
        requireView().findViewById<TextView>(R.id.currentLiveTime2).text =
            Utility.formatDuration(liveModel.currentLiveTime.toInt())
        requireView().findViewById<TextView>(R.id.todayTimeSpan2).text =
            Utility.formatDuration(liveModel.todayTimeSpan.toInt())
        requireView().findViewById<TextView>(R.id.strId2).text =
            "星光id:  " + liveModel.record.host.uid

        requireView().findViewById<TextView>(R.id.strId).text =
            "星光id:  " + liveModel.record.host.uid
        requireView().findViewById<TextView>(R.id.str).text = liveModel.record.host.username
        requireView().findViewById<TextView>(R.id.currentLiveTime).text =
            Utility.formatDuration(liveModel.currentLiveTime.toInt())
        requireView().findViewById<TextView>(R.id.todayTimeSpan).text =
            Utility.formatDuration(liveModel.todayTimeSpan.toInt())
        if (liveModel.currentLiveGain != null) {
            requireView().findViewById<TextView>(R.id.strCoins).text =
                Utility.formatAmount(liveModel.currentLiveGain!!)
        } else {
            requireView().findViewById<TextView>(R.id.strCoins).text = "0"
        }
        if (liveModel.today_points != null) {
            requireView().findViewById<TextView>(R.id.strPoint).text =
                Utility.formatAmount(liveModel.today_points!!)
        } else {
            requireView().findViewById<TextView>(R.id.strPoint).text = "0"
        }
        GlideHelper.loadImage(requireView().findViewById<ImageView>(R.id.img), liveModel.record.cover)
    }


    // pos selects ranking slot 1, 2 or 3, and each slot writes the same avatar, nickname and
    // formatted amount into two view sets. Any other pos changes nothing.
    private fun bindGuardianRank(model: GuardianModel, pos: Int) {
        when (pos) {
            1 -> {
                GlideHelper.loadImage(
                        requireView().findViewById<ImageView>(R.id.iv_head_best12),
                        model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best12).text =
                        model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best12).text =
                        Utility.formatAmount(model.amount)
                GlideHelper.loadImage(
                        requireView().findViewById<ImageView>(R.id.iv_head_best1),
                        model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best1).text =
                        model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best1).text =
                        Utility.formatAmount(model.amount)
            }
            2 -> {
                GlideHelper.loadImage(
                    requireView().findViewById<ImageView>(R.id.iv_head_best22),
                    model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best22).text =
                    model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best22).text =
                    Utility.formatAmount(model.amount)
                GlideHelper.loadImage(
                    requireView().findViewById<ImageView>(R.id.iv_head_best2),
                    model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best2).text =
                    model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best2).text =
                    Utility.formatAmount(model.amount)
            }
            3 -> {
                GlideHelper.loadImage(
                    requireView().findViewById<ImageView>(R.id.iv_head_best32),
                    model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best32).text =
                    model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best32).text =
                    Utility.formatAmount(model.amount)
                GlideHelper.loadImage(
                    requireView().findViewById<ImageView>(R.id.iv_head_best3),
                    model.avatar
                )
                requireView().findViewById<TextView>(R.id.tv_name_best3).text =
                    model.nickname
                requireView().findViewById<TextView>(R.id.tv_coin_best3).text =
                    Utility.formatAmount(model.amount)
            }
        }

    }

    // Draws the already laid-out view into a bitmap of its measured size
    private fun captureView(view: View): Bitmap {
        // ARGB_8888 takes four bytes per pixel, so a 1080x1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes, about 8.3 MB, for each share click.
        val bitmap: Bitmap = Bitmap.createBitmap(
            view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888
        )
        // draw renders the view and its children onto the bitmap-backed canvas at the view's own
        // origin, so only share_view's content ends up in the image.
        view.draw(
            Canvas(bitmap)
        )
        return bitmap
    }
}
