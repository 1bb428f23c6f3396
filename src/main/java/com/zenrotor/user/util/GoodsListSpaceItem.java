/*
 * Adds spacing around each RecyclerView item by setting offsets on the left, right and bottom.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：条目之间的横向、纵向间距（像素），左右留边（dp）
 */
public class GoodsListSpaceItem extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mLeft;
    private final int mRight;

    public GoodsListSpaceItem(Context context, int horizontalSpace, int verticalSpace, int leftDp, int rightDp) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        // The edge margins are converted from dp, while both spaces are used as pixels as given.
        mLeft = UnitUtils.dp2px(context, leftDp);
        mRight = UnitUtils.dp2px(context, rightDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each side gets half the horizontal space plus its margin. For example, a space of 20 and
        // a left margin of 16 px give a left offset of 26. Integer division drops an odd pixel, so
        // a space of 21 gives 10 per side.
        outRect.left = mHorizontalSpace / 2 + mLeft;
        outRect.right = mHorizontalSpace / 2 + mRight;
        // Only the bottom gets vertical space. The top offset stays 0.
        outRect.bottom = mVerticalSpace;
    }
}
