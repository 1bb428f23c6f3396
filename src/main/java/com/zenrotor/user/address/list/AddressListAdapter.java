/*
 * Binds a list of address rows into a RecyclerView, showing name, phone, the joined address and a
 * default checkbox and tag. Checkbox toggles and delete taps go to the OnExternalClickListener,
 * edit taps open EditAddressActivity, and row taps go to the optional OnItemOpt. All rows read
 * from one list, which setData replaces, appendData extends and clearData empties. The external
 * listener must be set before rows are toggled or deleted, since those handlers call it without a
 * null check.
 */
package com.zenrotor.user.address.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.address.edit.EditAddressActivity;
import com.zenrotor.user.util.TextTool;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    private Context mcontext;
    private OnExternalClickListener externalClickListener;

    /**
     * After setData this holds the caller's own list, so a later appendData adds into that same
     * list object.
     */
    private List<AddressListResult.RowsBean> list = new ArrayList<>();
    /**
     * Starts at 0; setThisPosition stores it and redraws every row.
     */
    private int thisPosition = 0;


    public AddressListAdapter(Context context) {
        this.mcontext = context;
    }

    public void setOnExternalClickListener(OnExternalClickListener listener) {
        this.externalClickListener = listener;
    }

    public int getthisPosition(){
        return thisPosition;
    }

    public void setThisPosition(int position){
        this.thisPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Also covers a null list, which setData can store.
        if (list == null || list.isEmpty()) return 0;
        return this.list.size();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Neither setData nor appendData redraws; rows change on the next notifyDataSetChanged, such
     * as from clearData or setThisPosition.
     */
    public void setData(List<AddressListResult.RowsBean> list) {
        this.list = list;
    }

    public void appendData(List<AddressListResult.RowsBean> list) {
        this.list.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressListResult.RowsBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_phone.setText(bean.getPhone());
        // Detach the recycled row's listener so setChecked below doesn't report it
        holder.cb_default.setOnCheckedChangeListener(null);
        // 默认地址显示
        if (bean.getDefaultStatus() == 0) { // 0 非默认地址 ，1 默认地址
            holder.tv_default.setVisibility(View.GONE);
            holder.cb_default.setChecked(false);
            // Province, city, area and detail are joined with no separator; default rows pass 10
            // here instead of 0, the only difference in how the text is built.
            holder.tv_address.setText(TextTool.generateTextWithSpaces(0, bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailAddress()));
        } else if (bean.getDefaultStatus() == 1) { // 0 非默认地址 ，1 默认地址
            holder.cb_default.setChecked(true);
            holder.tv_default.setVisibility(View.VISIBLE);
            holder.tv_address.setText(TextTool.generateTextWithSpaces(10, bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailAddress()));
        }

        // Set anew on every bind, so the lambda reports the bean now in this row, not the one a
        // recycled holder showed earlier.
        holder.cb_default.setOnCheckedChangeListener((buttonView, isChecked) -> {
          if (isChecked){
              externalClickListener.onAddressSelection(bean,true);
          }else {
              externalClickListener.onAddressSelection(bean,false);
          }
        });

        holder.btn_delete.setOnClickListener(view -> externalClickListener.onItemDelete(bean));

        // Opens the edit screen with this row's id and status.
        holder.btn_edit.setOnClickListener(view -> EditAddressActivity.start(mcontext, bean.getId(), bean.getStatus()));

        holder.root_view.setOnClickListener(view -> {
            // Row taps do nothing until setListener has been called.
            if (mListener != null) {
                mListener.onItemSelected(bean);
            }
        });
    }

    /**
     * Looks up each child view once per inflated row so binding does not search again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root_view;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_default;
        public TextView tv_address;
        public CheckBox cb_default;
        public TextView btn_edit;
        public TextView btn_delete;
        public LinearLayout btn_location_selection;

        public ViewHolder(View view) {
            super(view);
            root_view = (LinearLayout) view.findViewById(R.id.root_view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_default = view.findViewById(R.id.tv_default);
            tv_address = view.findViewById(R.id.tv_address);
            cb_default = view.findViewById(R.id.cb_default);
            btn_edit = view.findViewById(R.id.btn_edit);
            btn_delete = view.findViewById(R.id.btn_delete);
            btn_location_selection = (LinearLayout) view.findViewById(R.id.btn_location_selection);
        }
    }

    /**
     * Optional, unlike externalClickListener; only row taps use it.
     */
    private OnItemOpt mListener = null;

    public void setListener(OnItemOpt mListener) {
        this.mListener = mListener;
    }

    public interface OnItemOpt {
        void onItemSelected(AddressListResult.RowsBean bean);

        void onAddressClick(AddressListResult.RowsBean bean);

    }

    /**
     * selectionState carries the checkbox's new checked value.
     */
    public interface OnExternalClickListener {
        void onItemDelete(AddressListResult.RowsBean rowsBean);
        void onAddressSelection(AddressListResult.RowsBean rowsBean,boolean selectionState);
    }

}
