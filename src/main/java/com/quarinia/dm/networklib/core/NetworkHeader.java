/*
 * Holds request headers as a string map, filled key by key with addHeader or swapped wholesale
 * with of.
 */
package com.quarinia.dm.networklib.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求头
 * 
 */
public class NetworkHeader {
    // 请求头
    public Map<String, String> mHeaders = null;

    public NetworkHeader(){
        this.mHeaders = new HashMap<String,String>();
    }

    public void addHeader(String key, String value){
        if(TextUtils.isEmpty(key)){
            return;
        }
        // A null value is stored as an empty string, so addHeader never puts null into the map.
        if(value == null){
            value = "";
        }
        this.mHeaders.put(key,value);
    }

    /**
     * 获取请求头Map
     */
    public Map<String,String> getHeaderMap(){
        // Replacing values of existing keys leaves the map's structure unchanged, so it is allowed
        // during this loop; nulls from a map passed to of become empty strings.
        for (Map.Entry<String, String> entry : this.mHeaders.entrySet()) {
            if(TextUtils.isEmpty(entry.getValue())){
                this.mHeaders.put(entry.getKey(),"");
            }
        }

        return this.mHeaders;
    }

    /**
     * 获取请求头长度
     */
    public int getHeaderSize(){
        if(this.mHeaders == null){
            return 0;
        }else{
            return this.mHeaders.size();
        }
    }

    /**
     * 导入HTTP请求头（自定义）
     */
    public void of(Map<String,String> headers){
        if(headers == null || headers.isEmpty()){
            return;
        }

        // Keeps the caller's map object itself, so the caller's later changes show through here.
        this.mHeaders = headers;
    }
}
