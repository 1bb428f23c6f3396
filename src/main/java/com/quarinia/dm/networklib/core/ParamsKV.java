/*
 * Collects request parameters as a string-keyed map of arbitrary values, used as the query set of
 * NetworkRequest.
 */
package com.quarinia.dm.networklib.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数封装类
 * 
 */
public class ParamsKV {
    // 参数
    public Map<String, Object> mParams = null;

    public ParamsKV(){
        this.mParams = new HashMap<String,Object>();
    }

    /**
     * Skips null or empty keys; a null value is stored as an empty string, and a repeated key
     * overwrites the earlier value.
     */
    public void addParam(String key, Object value){
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(value == null){
            value = "";
        }
        this.mParams.put(key,value);
    }

    /**
     * 获取参数定义Map
     */
    public Map<String,Object> getMap(){
        return this.mParams;
    }

    /**
     * 获取参数长度
     */
    public int getParamsSize(){
        if(this.mParams == null){
            return 0;
        }else{
            return this.mParams.size();
        }
    }
}
