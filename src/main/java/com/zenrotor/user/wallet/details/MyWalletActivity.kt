/*
 * Shows the wallet's three balances and whether WeChat and Alipay accounts are bound, and sends
 * taps to the withdrawal, bill, record, bank card and bind or unbind screens. initView creates a
 * MyWalletPresenter and asks it once for member details; onResume asks it for wallet info and
 * social bindings every time the screen returns. The presenter answers through onMyWallet,
 * onMineResult and onMemberInfoSocial on the main thread. Those callbacks fill minUser and the two
 * bound flags, which onClick later reads to choose the dialog text and the screen to open.
 */
package com.zenrotor.user.wallet.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.zenrotor.user.R
import com.zenrotor.user.accountandsecurity.bind.BindAlipayActivity
import com.zenrotor.user.accountandsecurity.bind.BindWeChatActivity
import com.zenrotor.user.accountandsecurity.unbind.UnbindAlipayActivity
import com.zenrotor.user.accountandsecurity.unbind.UnbindWeChatActivity
import com.zenrotor.user.bankcard.AddBankcardActivity
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.mine.MineResult
import com.zenrotor.user.view.AmountAnimationComponentTextView
import com.zenrotor.user.wallet.billdetailb.BillDetailsListActivity
import com.zenrotor.user.wallet.withdrawalbalance.WithdrawalBalanceActivity
import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListActivity

import java.math.BigDecimal

class MyWalletActivity : BaseActivity(), MyWalletView, View.OnClickListener {
    private var iv_back: ImageView? = null
    private var tv_title: TextView? = null
    private var tv_balance: AmountAnimationComponentTextView? = null
    private var btn_go_withdraw_money: LinearLayout? = null
    private var tv_can_withdraw: AmountAnimationComponentTextView? = null
    private var tv_withdrawing: AmountAnimationComponentTextView? = null
    private var rl_wallet_details: RelativeLayout? = null
    private var rl_withdraw_record_list: RelativeLayout? = null
    private var rl_bank_card: RelativeLayout? = null
    private var btn_bind_alipay: RelativeLayout? = null
    private var tv_bind_wechat: TextView? = null
    private var tv_bind_alipay: TextView? = null
    private var btn_bind_wechat: RelativeLayout? = null
    /**
     * Created in initView and released in onDestroy; onResume relies on onCreate having run first,
     * which the activity lifecycle guarantees.
     */
    private var myWalletPresenter: MyWalletPresenter? = null
    /**
     * Stays null until the member info request succeeds, and is passed unchanged to the bind and
     * unbind screens, so a tap before that passes null.
     */
    private var minUser: MineResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_my_wallet)
        initView()
    }

    private fun initView() {
        // With edge-to-edge enabled the root view would draw under the status and navigation bars,
        // so it is padded by their insets each time insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        tv_balance = findViewById(R.id.tv_balance)
        btn_go_withdraw_money = findViewById(R.id.btn_go_withdraw_money)
        tv_can_withdraw = findViewById(R.id.tv_can_withdraw)
        tv_withdrawing = findViewById(R.id.tv_withdrawing)
        rl_wallet_details = findViewById(R.id.rl_wallet_details)
        rl_withdraw_record_list = findViewById(R.id.rl_withdraw_record_list)
        rl_bank_card = findViewById(R.id.rl_bank_card)
        btn_bind_alipay = findViewById(R.id.btn_bind_alipay)
        tv_bind_wechat = findViewById(R.id.tv_bind_wechat)
        tv_bind_alipay = findViewById(R.id.tv_bind_alipay)
        btn_bind_wechat = findViewById(R.id.btn_bind_wechat)
        // Filled from the extra that start() puts in; it is null if the activity is launched
        // without that extra.
        tv_title!!.text = intent.getStringExtra("title")
        iv_back!!.setOnClickListener(this)
        btn_go_withdraw_money!!.setOnClickListener(this)
        rl_wallet_details!!.setOnClickListener(this)
        rl_withdraw_record_list!!.setOnClickListener(this)
        rl_bank_card!!.setOnClickListener(this)
        myWalletPresenter = MyWalletPresenter(this, this)
        // Member details are fetched only here, once per activity instance, while wallet and
        // social data are refreshed in onResume.
        myWalletPresenter!!.getMineDetails()
        btn_bind_wechat!!.setOnClickListener(this)
        btn_bind_alipay!!.setOnClickListener(this)
    }

    /**
     * If the result or its data is null, nothing is touched and the three amounts keep whatever
     * they showed before.
     */
    override fun onMyWallet(mWalletResult: MyWalletResult?) {
        mWalletResult?.data?.let {
            setAmountDisplay(tv_withdrawing!!, it.inWithdrawalBalance)
            setAmountDisplay(tv_can_withdraw!!, it.balance)
            setAmountDisplay(tv_balance!!, it.allBalance)
        }
    }

    /**
     * compareTo ignores scale, so "0", "0.00" and "0.000" all count as zero and show the fixed
     * "0.00" with no animation; equals would treat them as different. A non-zero amount such as
     * 12.5 is set as its toString text "12.5", and the view then runs its count animation with 50
     * steps.
     */
    private fun setAmountDisplay(tv_amount: AmountAnimationComponentTextView, amount: BigDecimal?) {
        if (amount != null && amount.compareTo(BigDecimal.ZERO) != 0) {
            val text = amount.toString()
            tv_amount.text = text
            tv_amount.runCount = 50
            tv_amount.startRun()
        } else {
            tv_amount.text = "0.00"
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so balances and binding labels update after the user
        // comes back from withdrawing, binding or unbinding.
        myWalletPresenter!!.getWalletInfoDetails()
        myWalletPresenter!!.geMemberInfoSocial()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.btn_go_withdraw_money -> WithdrawalBalanceActivity.start(this)

            R.id.rl_wallet_details -> BillDetailsListActivity.start(this)

            R.id.rl_withdraw_record_list -> WithdrawalRecordListActivity.start(this)

            R.id.rl_bank_card -> AddBankcardActivity.start(this)

            R.id.btn_bind_wechat -> {
                // The flag is false until onMemberInfoSocial has succeeded, so a tap before then
                // shows the bind prompt even for a bound account.
                if (wechatBound) {
                    val tipDialog = TipDialog(this)
                    tipDialog.setConfirmText(getString(R.string.tv_qd))
                    tipDialog.setCancleText(getString(R.string.tv_qx))
                    tipDialog.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_qdyywxjcbdm),
                        object : TipDialog.OnActionListener {
                            // Confirm opens the unbind screen, and cancel only closes the dialog;
                            // the binding state is read again in onResume when this screen
                            // returns.
                            override fun onConfirm() {
                                UnbindWeChatActivity.start(
                                    this@MyWalletActivity,
                                    minUser
                                )
                            }

                            override fun onCancle() {
                            }
                        }
                    )
                } else {
                    val tipDialog = TipDialog(this)
                    tipDialog.setConfirmText(getString(R.string.tv_qd))
                    tipDialog.setCancleText(getString(R.string.tv_qx))
                    tipDialog.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_qdyywxbdm),
                        object : TipDialog.OnActionListener {
                            // Confirm opens the bind screen with the member details loaded so far.
                            override fun onConfirm() {
                                BindWeChatActivity.start(this@MyWalletActivity, minUser)
                            }

                            override fun onCancle() {
                            }
                        }
                    )
                }
            }

            R.id.btn_bind_alipay -> {
                // The same flow as WeChat, driven by alipayBound and the Alipay prompt texts.
                if (alipayBound) {
                    val tipDialog = TipDialog(this)
                    tipDialog.setConfirmText(getString(R.string.tv_qd))
                    tipDialog.setCancleText(getString(R.string.tv_qx))
                    tipDialog.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_qdyyzfbjcbdm),
                        object : TipDialog.OnActionListener {
                            override fun onConfirm() {
                                UnbindAlipayActivity.start(
                                    this@MyWalletActivity,
                                    minUser
                                )
                            }

                            override fun onCancle() {
                            }
                        }
                    )
                } else {
                    val tipDialog = TipDialog(this)
                    tipDialog.setConfirmText(getString(R.string.tv_qd))
                    tipDialog.setCancleText(getString(R.string.tv_qx))
                    tipDialog.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_qdyyzfbbdm),
                        object : TipDialog.OnActionListener {
                            override fun onConfirm() {
                                BindAlipayActivity.start(
                                    this@MyWalletActivity,
                                    minUser
                                )
                            }

                            override fun onCancle() {
                            }
                        }
                    )

                }
            }
        }
    }

    override fun onMineResult(mineResult: MineResult?) {
        // Stored only for passing to the bind and unbind screens; nothing on this screen displays
        // it.
        minUser = mineResult
    }

    /**
     * Written only by onMemberInfoSocial and read only by onClick.
     */
    private var wechatBound = false
    private var alipayBound = false

    override fun onMemberInfoSocial(memberInfoSocialResult: MemberInfoSocialResult?) {
        // The presenter already drops null results and codes other than 200, so in practice this
        // branch mainly turns on whether data is non-null.
        if (memberInfoSocialResult != null && memberInfoSocialResult.data != null && memberInfoSocialResult.code == 200) {
            val list = memberInfoSocialResult.data as MutableList<MemberInfoSocialResult.DataBean>
            // Both flags are cleared before the scan, so an account unbound since the last refresh
            // no longer counts as bound. For example, a list with types [3] sets only wechatBound,
            // and an empty list leaves both false.
            wechatBound = false
            alipayBound = false
            // social account type 3 is WeChat, 4 is Alipay
            for (bean in list) {
                if (bean.type == 3) {
                    wechatBound = true
                } else if (bean.type == 4) {
                    alipayBound = true
                }
            }
            tv_bind_wechat!!.text = if (wechatBound) getString(R.string.tv_ybd) else getString(R.string.tv_wbd)
            tv_bind_alipay!!.text = if (alipayBound) getString(R.string.tv_ybd) else getString(R.string.tv_wbd)
            return
        }
        // Reached when the result has no data, and both labels then show the not-bound text.
        tv_bind_wechat!!.text = getString(R.string.tv_wbd)
        tv_bind_alipay!!.text = getString(R.string.tv_wbd)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any requests still running, so no callback reaches the views after the activity
        // is destroyed.
        myWalletPresenter!!.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String?) {
            val intent = Intent(context, MyWalletActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
