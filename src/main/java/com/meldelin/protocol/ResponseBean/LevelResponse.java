/*
 * Lists course levels with an id, a name and an activate flag kept as a string; callers do any
 * filtering on that flag.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /index/get_level_list_v1_2.
 */
public class LevelResponse extends BaseResponse {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int id;
        private String name;
        /** "1" shown */
        private String activate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * This is a string, so compare it with equals rather than ==.
         */
        public String getActivate() {
            return activate;
        }
    }
}
