/*
 * A searchable review list fragment for a shop, built on CommentFragment. newInstance stores the
 * shop id in the arguments under the key 评论. Search keys are passed on to the inherited
 * updateSearchResults.
 */
package com.zenrotor.user.shopping.shopevaluate;

import android.os.Bundle;

import com.zenrotor.user.shopping.productdetails.OnSearchListener;
import com.zenrotor.user.shopping.productdetails.comment.CommentFragment;

/**
 * 店铺详情：评价页（店铺的评论列表，可搜索）
 */
public class ShopEvaLuateFragment extends CommentFragment implements OnSearchListener {

    public static ShopEvaLuateFragment newInstance(Long shopId) {
        ShopEvaLuateFragment fragment = new ShopEvaLuateFragment();
        Bundle args = new Bundle();
        args.putLong("评论", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSearch(String key) {
        // Passes the key through unchanged, with no trimming or empty check.
        updateSearchResults(key);
    }
}
