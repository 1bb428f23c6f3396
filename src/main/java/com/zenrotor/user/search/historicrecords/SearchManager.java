/*
 * Keeps the search history as an in-memory list mirrored to SharedPreferencesUtil storage. The
 * list is loaded once in the constructor, and each change writes the whole list back. getAll
 * returns the live list.
 */
package com.zenrotor.user.search.historicrecords;

import android.content.Context;

import com.zenrotor.user.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchManager {

    private List<SearchRecord> records = new ArrayList<>();
    private SharedPreferencesUtil sharedPreferencesUtil;

    public SearchManager(Context context){
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        records = sharedPreferencesUtil.loadRecords();
    }

    //添加单条搜索记录
    public void add(String searchContent){
        SearchRecord record = new SearchRecord(searchContent);
        records.add(record);
        sharedPreferencesUtil.saveRecords(records);
    }

    //删除所有搜索记录
    public void deleteAll(){
        records.clear();
        sharedPreferencesUtil.saveRecords(records);
    }

    /**
     * An index outside the range from 0 to size minus 1 is ignored and nothing is saved.
     */
    public void deleteByIndex(int index){
        if(index>=0&&index<records.size()){
            records.remove(index);
            sharedPreferencesUtil.saveRecords(records);
        }

    }

    public  List<SearchRecord> getAll(){
        return records;
    }
}
