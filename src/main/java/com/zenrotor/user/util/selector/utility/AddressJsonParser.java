/*
 * Turns a nested address JSON array into an AddressEntity tree, reading each field under a key set
 * by the Builder. parseData parses the root array, and parseLevel walks it depth first, recursing
 * into each object's child array and adding each entity only after its children are filled. A
 * parse error stops the walk, prints the stack trace and returns the top-level entities that were
 * fully built before the error.
 */
package com.zenrotor.user.util.selector.utility;

import com.zenrotor.user.util.selector.entity.AddressEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把省市区 JSON（一级套一级：省 → 市 → 区）按给定的字段名解析成 {@link AddressEntity}
 */
public class AddressJsonParser {

    private final Builder builder;

    private AddressJsonParser(Builder builder) {
        this.builder = builder;
    }

    public List<AddressEntity> parseData(String json) {
        List<AddressEntity> list = new ArrayList<>();
        try {
            parseLevel(new JSONArray(json), list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void parseLevel(JSONArray array, List<AddressEntity> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AddressEntity entity = new AddressEntity();
            // Missing text keys become empty strings rather than null.
            entity.setCode(o.optString(builder.codeField));
            entity.setId(o.optString(builder.idField));
            entity.setParentId(o.optString(builder.parentIdField));
            entity.setName(o.optString(builder.nameField));
            // A missing or non-numeric coordinate becomes 0.0, so a real 0 can't be told apart
            // from an absent value.
            entity.setLat(o.has(builder.latField) ? o.optDouble(builder.latField, 0) : 0.0);
            entity.setLon(o.has(builder.lonField) ? o.optDouble(builder.lonField, 0) : 0.0);
            JSONArray children = o.optJSONArray(builder.childField);
            if (children != null) {
                parseLevel(children, entity.getChildren());
            }
            into.add(entity);
        }
    }

    /**
     * All keys default to the names shown. Each setter changes one key used at every level of the
     * tree, not only for provinces.
     */
    public static class Builder {
        private String codeField = "code";
        private String idField = "id";
        private String parentIdField = "parentId";
        private String nameField = "name";
        private String latField = "lat";
        private String lonField = "lon";
        private String childField = "children";

        public Builder provinceCodeField(String field) {
            codeField = field;
            return this;
        }

        public Builder provinceIdField(String field) {
            idField = field;
            return this;
        }

        public Builder provinceParentIdField(String field) {
            parentIdField = field;
            return this;
        }

        public Builder provinceNameField(String field) {
            nameField = field;
            return this;
        }

        public Builder provinceLatField(String field) {
            latField = field;
            return this;
        }

        public Builder provinceLonField(String field) {
            lonField = field;
            return this;
        }

        public Builder provinceChildField(String field) {
            childField = field;
            return this;
        }

        public AddressJsonParser build() {
            return new AddressJsonParser(this);
        }
    }
}
