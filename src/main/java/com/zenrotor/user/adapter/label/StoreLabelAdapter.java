/*
 * Feeds up to two label names to an AdapterView-style list, one tag view per label, and picks each
 * tag's background drawable from its text. The constructor wraps the first two names in
 * StoreLabelResult items. getView then reuses or inflates an item_tag view, sets its text and
 * chooses the background.
 */
package com.zenrotor.user.adapter.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class StoreLabelAdapter extends BaseAdapter {
    private final List<StoreLabelResult> items;
    private final Context context;

    public StoreLabelAdapter(Context context, List<String> label_name) {
        List<StoreLabelResult> items = new ArrayList<>();

        // 最多显示前两个标签
        for (int i = 0; i < Math.min(label_name.size(), 2); i++) {
            items.add(new StoreLabelResult(label_name.get(i)));
        }
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; a reused view gets its text and
            // background reset below, so no earlier style carries over.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        }

        StoreLabelResult result = items.get(position);
        TextView tagText = convertView.findViewById(R.id.tv_tag);
        // Turning null into an empty string also keeps the String switch below from throwing
        // NullPointerException.
        String name = result.getTag_name() != null ? result.getTag_name() : "";
        tagText.setText(name);
        // 根据标签名称设置不同的背景颜色
        switch (name) {
            case "自营优选":
                tagText.setBackgroundResource(R.drawable.shape_ff4a4a_2dp); // 红色
                break;
            case "进口花材":
                tagText.setBackgroundResource(R.drawable.shape_54cf75_2dp); // 绿色
                break;
            case "7天0售后":
                tagText.setBackgroundResource(R.drawable.shape_78b7ff_2dp); // 蓝色
                break;
            case "先检后卖":
                tagText.setBackgroundResource(R.drawable.shape_9f46ff_2dp); // 紫色
                break;
            case "新品":
                tagText.setBackgroundResource(R.drawable.shape_ffa82f_2dp); // 橙色
                break;
            case "其他类型":
                tagText.setBackgroundResource(R.drawable.shape_78b7ff_2dp); // 蓝色
                break;
            default:
                tagText.setBackgroundResource(R.drawable.shape_78b7ff_2dp); // 默认颜色
                break;
        }

        return convertView;
    }
}
