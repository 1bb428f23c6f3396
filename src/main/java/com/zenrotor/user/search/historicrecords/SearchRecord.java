/*
 * Immutable holder for one search-history string, set once in the constructor and read back
 * through getSearch_content.
 */
package com.zenrotor.user.search.historicrecords;

/**
 * 一条搜索记录
 */
public class SearchRecord {

    private String search_content;

    public SearchRecord(String search_content) {
        this.search_content = search_content;
    }

    public String getSearch_content() {
        return search_content;
    }
}
