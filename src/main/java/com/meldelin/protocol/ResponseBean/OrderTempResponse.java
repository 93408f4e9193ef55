/*
 * Wraps the reply to creating a temporary order, holding an order_code and a nested charge object
 * of which only the id is mapped.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /order/temp_order.
 */
public class OrderTempResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** empty means failure */
        private String order_code;
        /** Ping++ charge object */
        private ChargeObjBean charge_obj;

        public String getOrder_code() {
            return order_code;
        }

        public ChargeObjBean getCharge_obj() {
            return charge_obj;
        }

        public static class ChargeObjBean {

            private String id;

            /**
             * Callers reach this through getCharge_obj, which is null when the reply has no charge
             * object.
             */
            public String getId() {
                return id;
            }
        }
    }
}
