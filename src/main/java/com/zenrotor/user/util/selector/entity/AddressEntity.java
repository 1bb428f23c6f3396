/*
 * Holds one node of a province, city and district tree: its code, ids, name and coordinates, plus
 * the nested child list that the JSON parser fills.
 */
package com.zenrotor.user.util.selector.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区（县）中的一级
 */
public class AddressEntity {
    private String code;
    private String id;
    private String parentId;
    private String name;
    private Double lat;
    private Double lon;
    /**
     * Starts empty and is returned directly, so callers add children to this same list.
     */
    private List<AddressEntity> children = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public List<AddressEntity> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }
}
