/*
 * Stores a product list in SharedPreferences as a single string under one key and reads it back.
 * Each product is flattened into ten '|'-separated fields and written as a "record_i=fields;"
 * entry, and the entries are concatenated. Loading splits on ';', then on the first '=', keeps
 * keys starting with "record_", and parses each field list back. Entries that fail to parse are
 * dropped. Null object fields are written as the text "null" and read back as unset.
 */
package com.zenrotor.user.quickorder.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectProductListUtil {

    // SharedPreferences文件名称
    private static final String PREF_NAME = "LocalProducts";
    // SharedPreferences中的key
    private static final String RECORDS_KEY = "products";
    // 用于获取SharedPreferences的Context
    private final Context context;

    public SelectProductListUtil(Context context) {
        this.context = context;
    }

    // 保存所有记录到SharedPreferences
    public void saveRecords(List<SelectProductList> records) {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        // LinkedHashMap keeps insertion order, so record_0, record_1 and so on are written in list
        // order and come back in that order.
        Map<String ,String > recordsMap=new LinkedHashMap<>();
        for (int i = 0; i < records.size(); i++) {
            recordsMap.put("record_" + i, serializeProduct(records.get(i)));
        }
        String recordsString = convertMapToString(recordsMap);
        editor.putString(RECORDS_KEY, recordsString);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }


    // 从SharedPreferences中加载所有记录
    public List<SelectProductList> loadRecords() {
        SharedPreferences prefs = getSharedPreferences();
        // A missing key gives "", which splits into one empty piece with no '='. The result is an
        // empty map and an empty list.
        String recordsString = prefs.getString(RECORDS_KEY, "");
        Map<String, String> recordsMap = convertStringToMap(recordsString);

        List<SelectProductList> records = new ArrayList<>();
        for (Map.Entry<String, String> entry : recordsMap.entrySet()) {
            // Pairs whose keys lack the "record_" prefix are skipped.
            if (entry.getKey().startsWith("record_")) {
                SelectProductList record = deserializeProduct(entry.getValue());
                if (record != null) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    // 获取SharedPreferences实例
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // 将Map转为字符串
    private String convertMapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Two records produce, for example,
            // "record_0=5|12.50|3|a.png|3|Gauze|10cm|2|0|8;record_1=...;".
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }
        return sb.toString();
    }

    // 将字符串转为Map
    private Map<String, String> convertStringToMap(String mapString) {
        Map<String, String> map = new LinkedHashMap<>();
        // Every ';' ends an entry. A field containing ';' would cut its record short, and the
        // piece then fails the ten-part check.
        String[] pairs = mapString.split(";");
        for (String pair : pairs) {
            // 只按第一个"="拆分, 值中可能含有"="(如图片地址的参数)
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }


    // 将SelectProductList对象序列化为字符串
    private String serializeProduct(SelectProductList product) {
        // deserializeProduct reads fields by index, so this order must match it exactly. The int
        // fields id, num, preference and stock are always written as numbers.
        return product.getId() + "|" +
               (product.getAveragePrice() != null ? product.getAveragePrice().toString() : "null") + "|" +
               (product.getCategoryId() != null ? product.getCategoryId().toString() : "null") + "|" +
               (product.getImage() != null ? product.getImage() : "null") + "|" +
               (product.getLevel() != null ? product.getLevel() : "null") + "|" +
               (product.getName() != null ? product.getName() : "null") + "|" +
               (product.getNorm() != null ? product.getNorm() : "null") + "|" +
               product.getNum() + "|" +
               product.getPreference() + "|" +
               product.getStock();
    }

    // 将序列化的字符串反序列化为SelectProductList对象
    private SelectProductList deserializeProduct(String productString) {
        try {
            // The pipe is escaped because split takes a regular expression, in which a bare '|'
            // means alternation.
            String[] parts = productString.split("\\|");
            // A field containing '|' produces more than ten parts, and the record is discarded.
            if (parts.length != 10) return null;
            
            SelectProductList product = new SelectProductList();
            product.setId(Integer.parseInt(parts[0]));
            // A string field whose real value is the text "null" also reads back as unset.
            if (!"null".equals(parts[1])) 
                product.setAveragePrice(new BigDecimal(parts[1]));
            if (!"null".equals(parts[2])) 
                product.setCategoryId(Long.parseLong(parts[2]));
            if (!"null".equals(parts[3])) 
                product.setImage(parts[3]);
            if (!"null".equals(parts[4])) 
                product.setLevel(parts[4]);
            if (!"null".equals(parts[5])) 
                product.setName(parts[5]);
            if (!"null".equals(parts[6])) 
                product.setNorm(parts[6]);
            product.setNum(Integer.parseInt(parts[7]));
            product.setPreference(Integer.parseInt(parts[8]));
            product.setStock(Integer.parseInt(parts[9]));
            
            return product;
        } catch (Exception e) {
            return null;
        }
    }

}
