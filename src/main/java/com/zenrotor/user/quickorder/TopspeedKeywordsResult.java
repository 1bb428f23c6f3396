/*
 * Parsed hot-keyword reply. data.keywords is the string list that can feed
 * HotSalesListAdapter.setList, which turns null into an empty list.
 */
package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 叫货：热销推荐关键词
 */
public class TopspeedKeywordsResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
