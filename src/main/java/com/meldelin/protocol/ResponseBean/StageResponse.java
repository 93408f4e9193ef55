/*
 * Unwraps a stage list that sits one level down, where data holds a stage_data array and each
 * stage has an id, a name and a string is_show flag. Callers reach stages through
 * getData().getStage_data(), and either step can return null.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /index/get_stage_list.
 */
public class StageResponse extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<StageDataEntity> stage_data;

        public List<StageDataEntity> getStage_data() {
            return stage_data;
        }

        public static class StageDataEntity {

            private int id;
            private String name;
            /** "1" shown */
            private String is_show;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIs_show() {
                return is_show;
            }
        }
    }
}
