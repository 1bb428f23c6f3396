/*
 * Lists a shop's goods categories and reports a tapped one to the host activity. onCreateView
 * reads the shop id from the arguments and asks ShopSortManager for the categories on an IO
 * thread. Back on the main thread it refills mData and redraws the inline adapter. The adapter
 * binds each category name and, on a click, passes the entry to the activity if it implements
 * OnUnselectedDataListener. onDestroyView unsubscribes, so a late response cannot touch the
 * destroyed view.
 */
package com.zenrotor.user.shopping.shopsort;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.config.Constants;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 店铺详情：分类页，选中一个分类后回到全部商品
 */
public class ShopSortFragment extends BaseFragment {

    /**
     * Implemented by the host activity to receive the tapped category. A host that does not
     * implement it gets no callback.
     */
    public interface OnUnselectedDataListener {
        void onUnselectedData(ShopSecondaryClassificationResult.DataBean aResult);
    }

    private static final String ARG_SHOP_ID = "shopId";
    /**
     * Shared by the request callback and the adapter. Both run on the main thread, so no locking
     * is used.
     */
    private final List<ShopSecondaryClassificationResult.DataBean> mData = new ArrayList<>();
    private RecyclerView rv_list;
    /**
     * Kept so onDestroyView can cancel the pending request.
     */
    private Subscription subscription;

    public static ShopSortFragment newInstance(Long shopId) {
        ShopSortFragment fragment = new ShopSortFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_sort, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field is assigned during construction, so it is already non-null here.
        rv_list.setAdapter(adapter);
        // If the key is missing, getLong returns 0, and that 0 then goes into the request path.
        long shopId = getArguments().getLong(ARG_SHOP_ID);
        // Network or parse failures reach the second lambda, which shows the message from
        // Constants.getFriendlyErrorMessage.
        subscription = new ShopSortManager().getShopCategories(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result, or any code other than 200, shows an error and leaves the
                    // current list unchanged. The message is a fixed string for null and the
                    // server's msg otherwise.
                    if (result == null || result.getCode() != 200) {
                        showErrTip(result == null ? getString(R.string.tv_hqsjsb) : result.getMsg());
                        return;
                    }
                    // Clearing first means a repeated response replaces the list rather than
                    // appending to it. A null data list leaves the list empty.
                    mData.clear();
                    if (result.getData() != null) mData.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }, e -> showErrTip(Constants.getFriendlyErrorMessage(e)));
        return view;
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sort, parent, false);
            // An empty anonymous ViewHolder is enough, because the name view is looked up during
            // each bind.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShopSecondaryClassificationResult.DataBean bean = mData.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bean.getName());
            // The listener captures this row's bean, so a click reports the entry that was bound
            // at that time.
            holder.itemView.setOnClickListener(v -> {
                // getActivity returns null after detach, and null fails the instanceof check, so a
                // click then does nothing.
                Context activity = getActivity();
                if (activity instanceof OnUnselectedDataListener) {
                    ((OnUnselectedDataListener) activity).onUnselectedData(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran.
        if (subscription != null) subscription.unsubscribe();
    }
}
