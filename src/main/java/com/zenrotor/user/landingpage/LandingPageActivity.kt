/*
 * Shows a single notice: onCreate reads the id extra, applies system-bar padding, binds views and
 * asks NotificationDetailsPresenter to load that notice. The presenter reports back through the
 * NotificationDetailsView callbacks, where hasData toggles the placeholder image and
 * onNotificationDetails fills the title and HTML body. onDestroy releases the presenter's
 * subscriptions.
 */
package com.zenrotor.user.landingpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.home.BulletinResult
import com.zenrotor.user.view.HtmlTextView

class LandingPageActivity : BaseActivity(), NotificationDetailsView {
    private var title: String? = null
    /**
     * Defaults to 0 when the intent carries no "id" extra.
     */
    private var id: Long = 0

    private lateinit var mWebView: HtmlTextView
    private lateinit var iv_back: ImageView
    private lateinit var tv_title: TextView
    private lateinit var img_zanwei: ImageView

    private var notificationDetailsPresenter: NotificationDetailsPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_landing_page)
        title = getIntent().getStringExtra("title")
        id = getIntent().getLongExtra("id", 0)

        // Pads the root view by the system-bar insets so content clears the status and navigation
        // bars under edge-to-edge; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        img_zanwei = findViewById(R.id.img_zanwei)
        mWebView = findViewById(R.id.x5webview)
        iv_back.setOnClickListener {
            finish()
        }

        // The activity serves as both Context and view, and the request starts right away with the
        // id read above.
        notificationDetailsPresenter =
            NotificationDetailsPresenter(this, this)
        notificationDetailsPresenter?.getNotificationDetails(id)
    }
    override fun onNotificationDetails(notificationDetailsResult: BulletinResult?) {
        // A null result or null row list is ignored; the presenter has already sent the empty-list
        // case to hasData(false).
        if (notificationDetailsResult == null || notificationDetailsResult.getRows() == null) {
            return
        }
        // Only the first row is shown, matching the request's pageSize of 1.
        val bean = notificationDetailsResult.getRows().get(0)
        if (bean == null) {
            return
        }
        tv_title.setText(bean.getTitle())
        mWebView.setHtmlText(bean.getContent())
    }

    override fun hasData(hasData: Boolean) {
        if (hasData) {
            img_zanwei.visibility = View.GONE
        } else {
            img_zanwei.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Only the id is passed, so title stays null when the screen is opened this way.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, LandingPageActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }


    /**
     * Unsubscribing here keeps late network results from reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        notificationDetailsPresenter?.onDestroy()
    }
}
