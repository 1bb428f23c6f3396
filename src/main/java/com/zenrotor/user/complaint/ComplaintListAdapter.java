/*
 * Binds complaint rows to item views. Each row shows the shop logo and name, type, phone, time,
 * content and an optional grid of voucher images that opens a full-screen viewer on tap. The
 * activity fills the row list through setData and appendData, which do not notify, so the caller
 * must call notifyDataSetChanged afterwards. Deleting goes through a confirm dialog and then the
 * OnItemClickListener, so the adapter never removes rows itself.
 */
package com.zenrotor.user.complaint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.view.AllShowGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ComplaintListAdapter extends RecyclerView.Adapter<ComplaintListAdapter.ViewHolder> {

    /**
     * Holds the views of one item_new_complaint row; they are looked up once when the holder is
     * created and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_picture;

        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_type;
        public TextView tv_phone;
        public TextView tv_content;
        public AllShowGridView gv_picture;
        public LinearLayout btn_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_content = itemView.findViewById(R.id.tv_content);
            gv_picture = itemView.findViewById(R.id.gv_picture);
            btn_delete = itemView.findViewById(R.id.btn_delete);

        }
    }

    /**
     * Called with the row whose delete was confirmed. Despite its name, a plain tap on the row
     * does not fire it.
     */
    public interface OnItemClickListener {
        void onItemClick(ComplaintListResult.RowsBean rowsBean);
    }

    private final Context mcontext;
    private LayoutInflater layoutInflater;
    private final int mPosition = 0;
    /**
     * Rows in display order. The list starts empty, but setData can replace it with any list,
     * including null.
     */
    private List<ComplaintListResult.RowsBean> list = new ArrayList<>();
    private int thisPosition = 0;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Leaves layoutInflater unset. This is not a problem because onCreateViewHolder builds its own
     * inflater from mcontext.
     */
    public ComplaintListAdapter(Context context) {
        this.mcontext = context;
    }

    /**
     * Uses the caller's list instance itself as the row list, not a copy.
     */
    public ComplaintListAdapter(Context context, List<ComplaintListResult.RowsBean> rowsBeans) {
        this.mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        list = rowsBeans;
    }

    public int getthisPosition() {
        return this.thisPosition;
    }

    public void setThisPosition(int position) {
        this.thisPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so after setData(null) the adapter shows no rows instead of
        // failing here.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData() {
        // Empties the current list in place. Unlike setData and appendData, it refreshes the view
        // itself.
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<ComplaintListResult.RowsBean> value) {
        // Stores the reference only, with no copy and no notify, so the caller must refresh the
        // RecyclerView.
        list = value;
    }

    public void appendData(List<ComplaintListResult.RowsBean> value) {
        // Adds into the current list in place, so that list must be non-null and modifiable when
        // this is called.
        list.addAll(value);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the view gets the parent's layout params
        // and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_new_complaint, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ComplaintListResult.RowsBean rb = list.get(position);

        // Logo and name are set only when the row carries shop data. Glide loads the logo at its
        // original size, shows the loading image first and the failure image if the load fails,
        // and caches on disk.
        if (rb.getHuaebShop() != null) {
            Glide.with(mcontext)
                    .load(rb.getHuaebShop().getLogo()).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt)
                    .override(Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_picture);
            holder.tv_name.setText(rb.getHuaebShop().getName());
        }

        // Type and phone follow their label strings; a null value leaves only the label text.
        holder.tv_type.setText(mcontext.getString(R.string.tv_tslx) + (rb.getType() != null ? rb.getType() : ""));
        holder.tv_phone.setText(mcontext.getString(R.string.tv_sjhwbys) + (rb.getPhone() != null ? rb.getPhone() : ""));

        holder.tv_time.setText(rb.getCreateTime() != null ? rb.getCreateTime() : "");
        holder.tv_content.setText(rb.getContent() != null ? rb.getContent() : "");

        // The voucher is a comma-separated list of entries. Each part is trimmed and blank parts
        // are dropped, so "a.jpg, ,b.jpg " becomes ["a.jpg", "b.jpg"].
        String voucher = rb.getVoucher();
        if (voucher != null && !voucher.isEmpty()) {
            String[] attachmentList = voucher.split(",");
            // This local list shadows the adapter's row list inside this branch; both the grid
            // adapter and the viewer below use it.
            List<String> list = new ArrayList<>();
            {
                for (String name :
                        attachmentList) {
                    if (!name.trim().isEmpty()) {
                        list.add(name.trim());
                    }
                }
            }
            ImageGridAdapter mImageGridAdapter1 = new ImageGridAdapter(mcontext, list);
            holder.gv_picture.setAdapter(mImageGridAdapter1);
            holder.gv_picture.setVisibility(View.VISIBLE);
            // Opens the viewer on all of this row's images, starting at the tapped one. The cast
            // requires the adapter's context to be an Activity.
            holder.gv_picture.setOnItemClickListener((parent, view, position1, id) -> ImageViewer.load(list)
                    .selection(position1)
                    .indicator(true)
                    .imageLoader(new GlideImageLoader())
                    .theme(R.style.ImageViewerTheme)
                    .orientation(1)
                    .start((Activity) mcontext, view));
        } else {
            // recycled holders may still show a previous row's images
            holder.gv_picture.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so the captured rb is always the row this holder
        // currently shows.
        holder.btn_delete.setOnClickListener(view -> {
            TipDialog tipDialog = new TipDialog(mcontext);
            tipDialog.setConfirmText(mcontext.getString(R.string.tv_qd));
            tipDialog.setCancleText(mcontext.getString(R.string.tv_qx));
            tipDialog.show(mcontext.getString(R.string.tv_ts), mcontext.getString(R.string.tv_sctsjlts), new TipDialog.OnActionListener() {
                @Override
                public void onCancle() {
                    tipDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    tipDialog.dismiss();
                    // The dialog is dismissed first either way; if no listener has been set,
                    // confirming does nothing more.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(rb);
                    }
                }
            });
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
