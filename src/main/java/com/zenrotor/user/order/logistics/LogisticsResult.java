/*
 * Holds an order's tracking data: one express number plus a timeline of events, each with a time,
 * a location and an event text kept as strings. The wrapper and the nested beans are Serializable,
 * so the result can be serialized whole.
 */
package com.zenrotor.user.order.logistics;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单物流
 */
public class LogisticsResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String expressnum;
        private List<TimelineBean> timeline;

        public String getExpressnum() {
            return expressnum;
        }

        public List<TimelineBean> getTimeline() {
            return timeline;
        }

        /**
         * Entries keep the server's order; nothing here sorts them by time.
         */
        public static class TimelineBean implements Serializable {
            private String time;
            private String location;
            private String event;

            public String getTime() {
                return time;
            }

            public String getLocation() {
                return location;
            }

            public String getEvent() {
                return event;
            }
        }
    }
}
