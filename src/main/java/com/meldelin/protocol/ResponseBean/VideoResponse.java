/*
 * Holds one video lesson: a VideoEntity with the video link and four subtitle links (simplified,
 * traditional, pinyin and English), and a list of VideoDetailEntity vocabulary items, each keyed
 * by a time string. Each detail item carries audio, pinyin, simplified, traditional, English and
 * part-of-speech text, and nothing here sorts or checks the items.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /video/get_video.
 */
public class VideoResponse extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * This is null when the reply has no video object, so check it before reading the links.
         */
        private VideoEntity video;
        /**
         * Holds the per-word entries and is null if the reply has no video_detail array.
         */
        private List<VideoDetailEntity> video_detail;

        public VideoEntity getVideo() {
            return video;
        }

        public List<VideoDetailEntity> getVideo_detail() {
            return video_detail;
        }

        public static class VideoEntity {

            private String name;
            private String video_url;
            /**
             * Each subtitle link is a separate field, so one script can be missing while the
             * others are present.
             */
            private String chinese_subtitle_url;
            private String traditional_subtitle_url;
            private String pinyin_subtitle_url;
            private String english_subtitle_url;

            public String getName() {
                return name;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getChinese_subtitle_url() {
                return chinese_subtitle_url;
            }

            public String getTraditional_subtitle_url() {
                return traditional_subtitle_url;
            }

            public String getPinyin_subtitle_url() {
                return pinyin_subtitle_url;
            }

            public String getEnglish_subtitle_url() {
                return english_subtitle_url;
            }
        }

        public static class VideoDetailEntity {

            /** integer ms */
            private String voc_time;
            private String voc_audio;
            private String voc_pinyin;
            private String voc_chinese;
            private String voc_traditional;
            private String voc_english;
            /** part of speech */
            private String voc_cixing;

            /**
             * Returned as a string that callers must convert; for example "1500" parses to 1500
             * ms, while an empty or non-numeric value makes Integer.parseInt throw
             * NumberFormatException.
             */
            public String getVoc_time() {
                return voc_time;
            }

            public String getVoc_audio() {
                return voc_audio;
            }

            public String getVoc_pinyin() {
                return voc_pinyin;
            }

            public String getVoc_chinese() {
                return voc_chinese;
            }

            public String getVoc_traditional() {
                return voc_traditional;
            }

            public String getVoc_english() {
                return voc_english;
            }

            public String getVoc_cixing() {
                return voc_cixing;
            }
        }
    }
}
