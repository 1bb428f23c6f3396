/*
 * Runs a cash-out screen that shows the wallet balance, a grid of preset amounts, tips and a
 * submit button, and opens a bottom dialog where the user picks a payout channel and confirms.
 * While the views are being set up, setCashOutApply() is called with no arguments. The
 * CashOutApplyView callback onCashOutCashOutConfig then fills the tips, styles the button, wires
 * its click handler and loads the presets. MyWalletPresenter.getWalletInfoDetails refreshes the
 * balance in onResume and after every apply result, and onMyWallet shows it. The field accountType
 * is shared between the dialog's channel rows and its confirm button.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.mine.MineResult
import com.zenrotor.user.util.GoodsListSpaceItem
import com.zenrotor.user.view.AllShowRecyclerGridView
import com.zenrotor.user.wallet.details.MemberInfoSocialResult
import com.zenrotor.user.wallet.details.MyWalletPresenter
import com.zenrotor.user.wallet.details.MyWalletResult
import com.zenrotor.user.wallet.details.MyWalletView

import java.math.BigDecimal

class WithdrawalBalanceActivity : BaseActivity(), MyWalletView, CashOutApplyView {

    companion object {
        /**
         * Starts the screen with no extras, because it loads its balance and cash-out settings on
         * its own.
         */
        fun start(context: Context) {
            val starter = Intent(context, WithdrawalBalanceActivity::class.java)
            context.startActivity(starter)
        }
    }

    private var iv_back: ImageView? = null
    private var tv_title: TextView? = null
    private var tv_wallet_balance: TextView? = null
    private var et_wallet_balance: EditText? = null
    private var btn_submit: TextView? = null
    private var tv_tips: TextView? = null
    private var rv_list: AllShowRecyclerGridView? = null
    private var mAdapter: OptionListListAdapter? = null
    private var myWalletPresenter: MyWalletPresenter? = null
    private var cashOutApplyPresenter: CashOutApplyPresenter? = null
    /**
     * Holds the payout channel picked in the dialog: 4, 5 or 3, set by the three rows. It starts
     * at 0 and is never reset, so a later dialog keeps the last choice until another row is
     * tapped.
     */
    private var accountType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_withdrawal_balance)
        initView()
    }

    private fun initView() {
        // With edge-to-edge on, content draws under the system bars. Padding the root by the bar
        // insets keeps it visible, and returning the insets unconsumed lets child views still see
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance)
        et_wallet_balance = findViewById(R.id.et_wallet_balance)
        btn_submit = findViewById(R.id.btn_submit)
        tv_tips = findViewById(R.id.tv_tips)
        rv_list = findViewById(R.id.rv_list)

        tv_title?.setText(R.string.tv_tx)


        iv_back?.setOnClickListener {
            finish()
        }
        mAdapter = OptionListListAdapter(this@WithdrawalBalanceActivity)
        val gridLayoutManager = GridLayoutManager(this, 4)
        rv_list?.setLayoutManager(gridLayoutManager)
        rv_list?.addItemDecoration(
            GoodsListSpaceItem(
                this,
                16,
                16,
                16,
                16
            )
        )
        rv_list?.setAdapter(mAdapter)
        // Choosing a preset writes its value into the amount field, and unselecting clears the
        // field. A null value becomes the text "null", which toBigDecimalOrNull later rejects.
        mAdapter?.setOnItemSelectedListener(object : OptionListListAdapter.OnItemSelectedListener {
            override fun onItemSelected(position: Int, data: Int?) {
                et_wallet_balance?.setText(data.toString())
            }

            override fun onItemUnselected(position: Int, data: Int?) {
                et_wallet_balance?.setText("")
            }

        })
        cashOutApplyPresenter = CashOutApplyPresenter(this@WithdrawalBalanceActivity, this)
        myWalletPresenter = MyWalletPresenter(this@WithdrawalBalanceActivity, this)
        // The submit button gets its click listener only inside onCashOutCashOutConfig, so taps do
        // nothing until that callback has run.
        cashOutApplyPresenter?.setCashOutApply()
    }

    /**
     * Builds a new bottom-aligned dialog on each call, showing the amount and the channel choice.
     * On confirm it sends accountType and the amount to the presenter.
     */
    fun showDialogs(money: BigDecimal) {
        val dialog = Dialog(
            this,
            R.style.DialogTheme
        ) // Dialog 样式
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.pop_payment, null)

        val tv_money = rootView.findViewById<TextView>(R.id.tv_money)

        val wx_rl = rootView.findViewById<RelativeLayout>(R.id.wx_rl)
        val iv_wx = rootView.findViewById<ImageView>(R.id.iv_wx)
        val zfb_rl = rootView.findViewById<RelativeLayout>(R.id.zfb_rl)
        val iv_zfb = rootView.findViewById<ImageView>(R.id.iv_zfb)
        val bank_rl = rootView.findViewById<RelativeLayout>(R.id.bank_rl)
        val iv_bank = rootView.findViewById<ImageView>(R.id.iv_bank)
        val cancle_btn = rootView.findViewById<ImageView>(R.id.cancle_btn)
        val confirm_btn = rootView.findViewById<TextView>(R.id.confirm_btn)

        // The amount is shown through BigDecimal's toString, so it keeps the scale it was parsed
        // with: "12.50" is shown as ￥12.50.
        tv_money.setText("￥" + money)
        cancle_btn.setOnClickListener(View.OnClickListener { dialog.dismiss() })

        // Each row marks its own icon and unmarks the other two, so the channel choice behaves
        // like a radio group.
        wx_rl.setOnClickListener(View.OnClickListener {
            iv_wx.setImageResource(R.mipmap.yigouxuan)
            iv_zfb.setImageResource(R.mipmap.wgouxuan)
            iv_bank.setImageResource(R.mipmap.wgouxuan)
            accountType = 4
        })

        zfb_rl.setOnClickListener(View.OnClickListener {
            iv_wx.setImageResource(R.mipmap.wgouxuan)
            iv_zfb.setImageResource(R.mipmap.yigouxuan)
            iv_bank.setImageResource(R.mipmap.wgouxuan)
            accountType = 5

        })

        bank_rl.setOnClickListener(View.OnClickListener {
            iv_wx.setImageResource(R.mipmap.wgouxuan)
            iv_zfb.setImageResource(R.mipmap.wgouxuan)
            iv_bank.setImageResource(R.mipmap.yigouxuan)
            accountType = 3
        })


        // The dialog closes before the checks run. A user whose realNameStatus is 0 gets the tip
        // and no request is sent; otherwise the current accountType is sent, which may still be 0.
        confirm_btn.setOnClickListener(View.OnClickListener {
            dialog.dismiss()

            if (User.getInstance(applicationContext).realNameStatus == 0) {
                showErrTip(getString(R.string.tv_qxsmrzzltx))
                return@OnClickListener
            }
            cashOutApplyPresenter?.setCashOutApply(accountType, money)
        })

        dialog.setContentView(rootView)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM) // 底部显示
            dialogWindow.decorView.setPadding(0, 0, 0, 0) // 去掉四边黑色外框
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 设置宽
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the balance every time the screen comes to the front, including the first time.
        myWalletPresenter?.getWalletInfoDetails()
    }

    override fun onMemberInfoSocial(memberInfoSocialResult: MemberInfoSocialResult?) {
    }

    /**
     * A null result or null data leaves the balance text as it was.
     */
    override fun onMyWallet(mWalletResult: MyWalletResult?) {
        if (mWalletResult == null || mWalletResult.data == null) {
            return
        }
        tv_wallet_balance?.setText("" + mWalletResult.data.balance)
    }

    /**
     * Can run more than once; each run replaces the button's click listener and the preset list.
     * Only an enabled value of true gives the active background, so false and null both show the
     * inactive one.
     */
    override fun onCashOutCashOutConfig(cashOutApplyResult: CashOutCashOutConfigResult?) {
        tv_tips?.setText(cashOutApplyResult?.data?.descr)
        val enabled = cashOutApplyResult?.data?.enabled
        val custom = cashOutApplyResult?.data?.custom

        Log.e("enabled","enabled: $enabled")

        if (enabled == true) {
            btn_submit?.setBackgroundResource(R.drawable.rounded_rectangle_modify)
        } else {
            btn_submit?.setBackgroundResource(R.drawable.rounded_rectangle_modify_no)
        }


        // The checks run in order. An empty field or exactly "0.00" gives the enter-amount prompt;
        // then enabled == false gives the feature-off tip; then the text is parsed. For example,
        // "abc" parses to null and shows the enter-amount tip, while "50" opens the dialog with
        // 50.
        btn_submit?.setOnClickListener {
            if ("0.00" == et_wallet_balance?.text.toString() || et_wallet_balance?.text.isNullOrEmpty()) {
                showErrTip(getString(R.string.tv_qsrhzxztxje))
            } else {
                if (enabled == false) {
                    showErrTip(getString(R.string.tv_txgngb))
                } else if ("0.00" == et_wallet_balance?.text.toString()) {
                    showErrTip(getString(R.string.tv_ktxywbz))
                } else {
                    val content = et_wallet_balance?.text.toString()
                    val amount = content.toBigDecimalOrNull()
                    if (TextUtils.isEmpty(content) || amount == null) {
                        showErrTip(getString(R.string.tv_qsrtxje))
                    } else {
                        showDialogs(amount)
                    }
                }
            }
        }

        val optionList = cashOutApplyResult?.data?.optionList


        println("hjhjkoptionList: $optionList")

        // The list is cast to the adapter's element type, and a null list is passed through as
        // null.
        mAdapter?.setData(optionList as MutableList<Int?>?)
    }

    /**
     * A null result shows the generic failure tip. Otherwise the server's msg is shown whatever
     * the outcome, and the balance is fetched again to show any change.
     */
    override fun onCashOutApply(cashOutApplyResult: CashOutApplyResult?) {
        if (cashOutApplyResult == null) {
            showErrTip(getString(R.string.tv_txsqsb))
            return
        }
        showErrTip(cashOutApplyResult.msg)
        myWalletPresenter?.getWalletInfoDetails()
    }

    override fun onMineResult(mineResult: MineResult?) {
    }

    /**
     * Both presenters are released here so that no callback reaches the activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cashOutApplyPresenter?.onDestroy()
        myWalletPresenter?.onDestroy()
    }


}
