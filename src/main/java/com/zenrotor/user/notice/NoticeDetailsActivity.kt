/*
 * Shows a single notice. start() puts a Serializable RowsBean into the intent, and onCreate reads
 * it back, sets the title and renders the HTML content into a TextView with RichText. The RichText
 * cache directory is set up before rendering, and RichText bound to this activity is cleared in
 * onDestroy.
 */
package com.zenrotor.user.notice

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
import com.zenrotor.user.home.ActivityListResult
import com.zzhoujay.richtext.RichText

class NoticeDetailsActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var htmlText: TextView
    private lateinit var ivBack: ImageView
    private lateinit var item: ActivityListResult.RowsBean

    companion object {
        /**
         * Passes the item as a Serializable extra under the key "item"; initView reads the same
         * key, so both places must change together.
         */
        fun start(context: Context, item: ActivityListResult.RowsBean) {
            val intent = Intent(context, NoticeDetailsActivity::class.java)
            intent.putExtra("item", item)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_notice_details)
        initView()
    }

    private fun initView() {
        // Pads the root view by the system-bar insets, because enableEdgeToEdge lets content draw
        // behind the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // If the activity is launched without the "item" extra, for example without going through
        // start(), the cast to the non-null type throws here.
        item = intent.getSerializableExtra("item") as ActivityListResult.RowsBean
        tvTitle = findViewById(R.id.tv_title)
        htmlText = findViewById(R.id.html_text)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        // 初始化RichText缓存
        RichText.initCacheDir(this)
        tvTitle.setText(item.title)
        // 渲染HTML内容
        val rtConfig = RichText.from(item.content)
            .bind(this)
            .showBorder(false)
            .size(Int.MAX_VALUE, Int.MIN_VALUE)
        rtConfig.into(htmlText)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放资源
        RichText.clear(this)
    }
}
