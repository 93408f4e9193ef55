/*
 * Lists purchasable packages, where each DataEntity gives an id and name, integer unit and lesson
 * counts, two price strings and a google_product_id, all read-only once parsed.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /order_rule/get_order_rule_list, as GoodsListActivity reads it.
 */
public class OrderRuleResponse extends BaseResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String id;
        private String name;
        /**
         * The counts are ints and read 0 when the reply omits them.
         */
        private int unit_count;
        private int lesson_count;
        /**
         * Prices stay strings, so any arithmetic or formatting needs an explicit parse, which can
         * fail on an empty or malformed value.
         */
        private String price;
        private String rmb_price;
        private String google_product_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getUnit_count() {
            return unit_count;
        }

        public int getLesson_count() {
            return lesson_count;
        }

        public String getPrice() {
            return price;
        }

        public String getRmb_price() {
            return rmb_price;
        }

        public String getGoogle_product_id() {
            return google_product_id;
        }
    }
}
