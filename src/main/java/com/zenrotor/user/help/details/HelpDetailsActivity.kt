/*
 * Shows one help article. start packs a title and a numeric id into the launching intent, and the
 * screen reads them back, shows the title and asks HelpDetailsPresenter to fetch the article by
 * id. The presenter reports back through the HelpDetailsView callbacks, and onHelpDetails renders
 * the returned HTML content. The presenter is created in initView and torn down in onDestroy, so
 * pending network work stops with the screen.
 */
package com.zenrotor.user.help.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.view.HtmlTextView

class HelpDetailsActivity : BaseActivity(), HelpDetailsView {

    private var tv_title: TextView? = null
    private var mWebView: HtmlTextView? = null
    private var iv_back: ImageView? = null

    companion object {
        @JvmStatic
        fun start(context: Context, title: String?, id: Long?) {
            val intent = Intent(context, HelpDetailsActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private var helpDetailsPresenter: HelpDetailsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_help_details)
        initView()
    }

    private fun initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        helpDetailsPresenter = HelpDetailsPresenter(this, this)
        // A missing id extra reads as 0. The request starts before the views below are looked up.
        // Its result is delivered through a main-thread post, so initView has finished and
        // mWebView is set by the time onHelpDetails runs.
        helpDetailsPresenter?.setHelpDetails(intent.getLongExtra("id", 0))
        tv_title = findViewById<TextView>(R.id.tv_title)
        mWebView = findViewById<HtmlTextView>(R.id.x5webview)
        iv_back = findViewById<ImageView>(R.id.iv_back)
        tv_title!!.text = intent.getStringExtra("title")
        iv_back!!.setOnClickListener {
            finish()
        }
    }

    override fun onHelpDetails(helpDetailsResult: HelpDetailsResult?) {
        helpDetailsResult?.let {
            it.data?.let {
                mWebView!!.setHtmlText(it.content)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (helpDetailsPresenter != null) {
            helpDetailsPresenter!!.onDestroy()
            helpDetailsPresenter = null
        }
    }
}
