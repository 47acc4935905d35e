/*
 * Collects a real name and an ID card number for anti-addiction verification, submits them through
 * recognizeCard, and closes once the view model reports an attestation. setViewData wires up the
 * button and two TextWatchers, then asks the view model to load auth info. observeLiveData turns
 * that info into the reward label. The watchers and onClick share the name and identityCard
 * fields: the watchers keep them current, and onClick re-reads the inputs before it validates.
 */
package com.calrovel.live.external.indulge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.calrovel.live.R
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity

import kotlinx.android.synthetic.main.activity_indulge_layout.*

open class IndulgeActivity : BaseActivity<IndulgeViewModel>(), View.OnClickListener {
    companion object {
        fun newInstance(): IndulgeActivity {
            return IndulgeActivity()

        }
    }

    override fun isTitleCenter(): Boolean {
        return true
    }
    override fun requestLayoutId(): Int {
        return R.layout.activity_indulge_layout
    }

    // The grey background is only visual and the button stays clickable, so the emptiness checks
    // below are what actually block a submission.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvConfirmAuth -> {
                name = etName.text.toString()
                identityCard = etIdentityCard.text.toString()
                // The name is checked before the ID, so when both are empty only the name toast
                // appears.
                when {
                    TextUtils.isEmpty(name) -> {
                        ToastUtils.show(this, "昵称不能为空")
                        return
                    }
                    TextUtils.isEmpty(identityCard) -> {
                        ToastUtils.show(this, "身份证号码不能为空")
                        return
                    }

                }
                // Both fields were just assigned from toString, so they are non-null at this
                // point.
                viewModel.recognizeCard(name!!, identityCard!!)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // The reward text is rebuilt from send_coin each time auth info arrives, and a null value
        // leaves the label as the layout defines it.
        viewModel.getUserAuthInfoData().observe(this, Observer {
            if (it != null) {
                val tvAuthRewardNum = findViewById<TextView>(R.id.tvAuthRewardNum)
                tvAuthRewardNum.text = "领取 ${it.send_coin.toString()} 欢币奖励"

            }
        })
        // Any non-null attestation result closes the screen, and the value itself is not
        // inspected.
        viewModel.getAuthAttestation().observe(this, Observer {
            if (it != null) {
                finish()
            }
        })
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("未成年人防沉迷信息填写")
        setCenterTitleTextSize(20f)
        tvConfirmAuth.setOnClickListener(this)
        val tvIndulgeContent = findViewById<TextView>(R.id.tvIndulgeContent)
        // Html.fromHtml turns the font tags into red spans inside the notice text.
        tvIndulgeContent.text = Html.fromHtml(
            "根据国家广播电视总局于" +
                    "<font color='#FF3636'> 2020年11月23日 </font>发出的" +
                    "<font color='#FF3636'> [2020] 78号 </font>通知规定，所有拥有" +
                    "<font color='#FF3636'> 中华人民共和国公民 </font>身份的直播平台用户均需通过防沉迷实名认证才能正常使用直播平台相关功能，以杜绝未成年人进行直播、打赏。信息传输全程加密，符合公安部相关信息认证要求。"
        )


        // Each watcher stores its own field and reads the other one. Until the other watcher has
        // fired, that field is null, TextUtils.isEmpty(null) returns true, and the button stays
        // grey. For example, typing only a name leaves it grey, and then typing an ID card
        // switches it to the active drawable.
        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    name = s.toString()
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identityCard)) {
                        findViewById<TextView>(R.id.tvConfirmAuth)
                            .setBackgroundResource(R.drawable.btn_click_bg_e5e5e5_24ridus)
                    } else {
                        findViewById<TextView>(R.id.tvConfirmAuth)
                            .setBackgroundResource(R.drawable.btn_set_safely_step_pre_bg)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // This mirrors the name watcher but updates identityCard instead.
        findViewById<EditText>(R.id.etIdentityCard).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    identityCard = s.toString()
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identityCard)) {
                        findViewById<TextView>(R.id.tvConfirmAuth)
                            .setBackgroundResource(R.drawable.btn_click_bg_e5e5e5_24ridus)
                    } else {
                        findViewById<TextView>(R.id.tvConfirmAuth)
                            .setBackgroundResource(R.drawable.btn_set_safely_step_pre_bg)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // This is requested only after the views and listeners are set up.
        viewModel.loadUserAuthInfo()
    }

    // Both stay null until the matching watcher or a click assigns them.
    private var name: String? = null
    private var identityCard: String? = null

    // Starts a new IndulgeActivity through an explicit Intent, and the instance this is called on
    // is not used.
    fun launch(context: Context) {
        context.startActivity(Intent(context, IndulgeActivity::class.java))
    }

}
