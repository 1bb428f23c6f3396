/*
 * Sets up the product poster screen: it reads an int type from the launching intent and pads the
 * title bar by the top and bottom insets that ImmersiveLayout reports.
 */
package com.zenrotor.user.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.immersive.ImmersiveLayout;

public class ProductPosterActivity extends BaseActivity {
    private int type;

    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_poster);
        initView();
    }

    private void initView() {
        // Defaults to 0 when the extra is missing; the key must match the one start writes.
        type = getIntent().getIntExtra("type",0);

        titleView = findViewById(R.id.ly_title);

        ImmersiveLayout.lightNavigationBar(this);

        ImmersiveLayout immersiveLayout = new ImmersiveLayout(this);

        immersiveLayout.addAdapter(windowInsets -> {
            // Horizontal padding is set to 0, replacing any left or right padding from the layout.
            titleView.setPadding(0, windowInsets.getPaddingTop(), 0, windowInsets.getPaddingBottom());
        });

        immersiveLayout.requestLayout();
    }

    public static void start(Context context, int type){
        Intent intent=new Intent(context,ProductPosterActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
