package com.zenrotor.user.util.selector;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.util.selector.entity.AddressEntity;
import com.zenrotor.user.util.selector.utility.AddressJsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动选择（底部弹出）：数据来自 assets 中的省市区 JSON
 */
public class AddressPicker extends Dialog {

    /** 省市区三级 */
    public static final int PROVINCE_CITY_COUNTY = 0;

    public interface OnAddressPickedListener {
        void onAddressPicked(AddressEntity province, AddressEntity city, AddressEntity county);
    }

    private final Activity activity;
    private final List<AddressEntity> provinces = new ArrayList<>();
    private OnAddressPickedListener listener;
    private CharSequence title;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private ListView lvProvince;
    private ListView lvCity;
    private ListView lvArea;

    public AddressPicker(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Replaces the province list with the parsed asset. If reading fails, the list stays empty and
     * every column shows nothing.
     */
    public void setAddressMode(String assetFileName, int mode, AddressJsonParser parser) {
        provinces.clear();
        try (InputStream in = activity.getAssets().open(assetFileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole asset is collected before decoding as UTF-8, so a multi-byte character
            // split across two reads is not broken.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            provinces.addAll(parser.parseData(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // This must run before setContentView. The window gravity and size are set only after
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        lvProvince = findViewById(R.id.lv_province);
        lvCity = findViewById(R.id.lv_city);
        lvArea = findViewById(R.id.lv_area);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        // A new province resets city and county to the first entry, because the old indexes
        // referred to the previous province's children.
        lvProvince.setOnItemClickListener((parent, view, position, id) -> {
            provinceIndex = position;
            cityIndex = 0;
            countyIndex = 0;
            refresh();
        });
        // A new city resets only the county.
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            cityIndex = position;
            countyIndex = 0;
            refresh();
        });
        lvArea.setOnItemClickListener((parent, view, position, id) -> {
            countyIndex = position;
            refresh();
        });
        refresh();
        super.show();
    }

    /**
     * All three adapters are rebuilt on every click, so the lower columns always match the current
     * province and city.
     */
    private void refresh() {
        fill(lvProvince, provinces, provinceIndex);
        fill(lvCity, cities(), cityIndex);
        fill(lvArea, counties(), countyIndex);
    }

    private void fill(ListView listView, List<AddressEntity> items, int checked) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        // An index past the end, such as with an empty child list, leaves nothing checked instead
        // of throwing.
        if (checked < items.size()) {
            listView.setItemChecked(checked, true);
        }
    }

    private List<AddressEntity> cities() {
        // An out-of-range province yields an empty list, so the city and county columns go blank.
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getChildren() : new ArrayList<>();
    }

    private List<AddressEntity> counties() {
        List<AddressEntity> cities = cities();
        return cityIndex < cities.size() ? cities.get(cityIndex).getChildren() : new ArrayList<>();
    }

    private void confirm() {
        List<AddressEntity> cities = cities();
        List<AddressEntity> counties = counties();
        // With no listener or any empty column, confirm only closes the dialog. On success it
        // calls the listener and does not dismiss here.
        if (listener == null || provinceIndex >= provinces.size() || cityIndex >= cities.size()
                || countyIndex >= counties.size()) {
            dismiss();
            return;
        }
        listener.onAddressPicked(provinces.get(provinceIndex), cities.get(cityIndex), counties.get(countyIndex));
    }
}
