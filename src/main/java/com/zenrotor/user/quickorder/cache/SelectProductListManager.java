/*
 * Holds the saved product records in memory. After every add, delete or update, it writes the
 * whole list back through SelectProductListUtil, so storage follows the in-memory list. Records
 * are loaded once in the constructor. Lookups and size use the in-memory copy, while getAll reads
 * storage again.
 */
package com.zenrotor.user.quickorder.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SelectProductListManager {
    private List<SelectProductList> records = new ArrayList<>();
    private final SelectProductListUtil sharedPreferencesUtil;

    public SelectProductListManager(Context context) {
        this.sharedPreferencesUtil = new SelectProductListUtil(context);
        this.records = sharedPreferencesUtil.loadRecords(); // 一次性加载数据
    }

    // 添加记录
    public void add(SelectProductList record) {
        records.add(record);
        sharedPreferencesUtil.saveRecords(records); // 一次性保存所有数据
    }

    // 删除所有记录
    public void deleteAll() {
        records.clear();
        sharedPreferencesUtil.saveRecords(records); // 一次性保存空列表
    }

    // 根据索引删除记录
    public void deleteByIndex(int index) {
        // An out-of-range index is ignored, and nothing is saved.
        if (index >= 0 && index < records.size()) {
            records.remove(index);
            sharedPreferencesUtil.saveRecords(records); // 一次性保存修改后的列表
        }
    }

    // 根据索引更新记录
    public void updateByIndex(int index, SelectProductList updatedRecord) {
        if (index >= 0 && index < records.size()) {
            records.set(index, updatedRecord);
            sharedPreferencesUtil.saveRecords(records); // 一次性保存修改后的列表
        }
    }

    // 根据ID查找记录
    public SelectProductList findById(int id) {
        for (SelectProductList record : records) {
            // If several records share an id, the first one in list order is returned.
            if (record.getId() == id) return record;
        }
        return null;
    }

    // 根据名称查找记录
    public SelectProductList findByName(String name) {
        for (SelectProductList record : records) {
            // The name argument must not be null, because equals is called on it. Records with a
            // null name never match.
            if (name.equals(record.getName())) return record;
        }
        return null;
    }

    // 获取所有记录
    public List<SelectProductList> getAll() {
        // Returns a newly loaded list rather than records, so changes to it reach neither this
        // manager nor storage.
        return sharedPreferencesUtil.loadRecords();
    }

    // 获取记录总数
    public int size() {
        return records.size();
    }
}
