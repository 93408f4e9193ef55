/*
 * Describes downloadable media grouped by level, where the outer list has one entry per level and
 * each inner list holds that level's units with title, size and URL list. The download flag is the
 * only mutable field and client code flips it through setDownload.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /index/get_media_v1_38: one inner list per level.
 */
public class GetMediaResponse extends BaseResponse {

    private List<List<DataBean>> data;

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {

        private String level_title;
        private String unit_title;
        /** megabytes */
        private String file_size;
        private List<String> url;
        /** local state, not sent by the server */
        private boolean download;

        public String getLevel_title() {
            return level_title;
        }

        public String getUnit_title() {
            return unit_title;
        }

        public String getFile_size() {
            return file_size;
        }

        public List<String> getUrl() {
            return url;
        }

        public boolean isDownload() {
            return download;
        }

        /**
         * The flag starts false after each parse, so download marks must be set again whenever the
         * list is reloaded.
         */
        public void setDownload(boolean download) {
            this.download = download;
        }
    }
}
