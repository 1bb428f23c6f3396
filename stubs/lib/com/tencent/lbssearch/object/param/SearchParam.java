// Stand-in for the Tencent place-search SDK (com.tencent.lbssearch), which no registry serves: asks the app server stand-in (Constants.getHost() + /ws/place/v1/search) in the shape of Tencent's place search.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    private String keyword;
    private Region region;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.region = region;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    /** The boundary as the place search takes it: {@code region(city,0)}. */
    public String getBoundary() {
        return region == null ? "" : "region(" + region.city + "," + (region.autoExtend ? 1 : 0) + ")";
    }

    public static class Region {
        final String city;
        boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
