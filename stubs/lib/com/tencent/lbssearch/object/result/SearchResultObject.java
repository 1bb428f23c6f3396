// Stand-in for the Tencent place-search SDK (com.tencent.lbssearch), which no registry serves: asks the app server stand-in (Constants.getHost() + /ws/place/v1/search) in the shape of Tencent's place search.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject {
    public int status;
    public String message;
    public int count;
    public List<SearchResultData> data = new ArrayList<>();

    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public LatLng latLng;
        public float distance;
        public AdInfo ad_info;
    }

    public static class AdInfo {
        public String adcode;
        public String province;
        public String city;
        public String district;
    }
}
