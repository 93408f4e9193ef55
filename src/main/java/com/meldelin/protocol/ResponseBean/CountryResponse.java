/*
 * Reply with a list of entries, each holding the two strings country_name and country_code_number.
 * data stays null when the reply has none.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /areas_msg/get_areas_lists.
 */
public class CountryResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String country_name;
        private String country_code_number;

        public String getCountry_name() {
            return country_name;
        }

        public String getCountry_code_number() {
            return country_code_number;
        }
    }
}
