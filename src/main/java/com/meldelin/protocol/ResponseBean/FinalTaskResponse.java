/*
 * Models a final task as one video URL and description plus a list of question entries. Each entry
 * holds an answer and an audio link in simplified, traditional and English form, plus a date_note
 * pause point. The constructor taking two strings and an int builds an entry with only id,
 * chinese_answer and date_note set, and leaves the other texts and audio links null.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.util.List;

/**
 * Reply of /final_task/get_final_details.
 */
public class FinalTaskResponse extends BaseResponse {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String video_url;
        private String desc;
        private List<DetailEntity> detail;

        public String getVideo_url() {
            return video_url;
        }

        public String getDesc() {
            return desc;
        }

        public List<DetailEntity> getDetail() {
            return detail;
        }

        public static class DetailEntity {

            private String id;
            private String chinese_answer;
            private String traditional_answer;
            private String english_answer;
            private String audio_chinese;
            private String audio_traditional;
            private String audio_english;
            /** pause point in ms; -1 none */
            private int date_note;

            public DetailEntity() {
            }

            /**
             * A placeholder question, e.g. ("", "", -1) when no pause point matches.
             */
            public DetailEntity(String id, String chinese_answer, int date_note) {
                // Only these three fields are set, so on such an entry the traditional, English
                // and audio getters return null and any code reading them must handle null.
                this.id = id;
                this.chinese_answer = chinese_answer;
                this.date_note = date_note;
            }

            public String getId() {
                return id;
            }

            public String getChinese_answer() {
                return chinese_answer;
            }

            public String getTraditional_answer() {
                return traditional_answer;
            }

            public String getEnglish_answer() {
                return english_answer;
            }

            public String getAudio_chinese() {
                return audio_chinese;
            }

            public String getAudio_traditional() {
                return audio_traditional;
            }

            public String getAudio_english() {
                return audio_english;
            }

            /**
             * Returns the raw int, so an entry parsed without date_note reads 0, not -1, because
             * only the three-argument constructor assigns a value.
             */
            public int getDate_note() {
                return date_note;
            }
        }
    }
}
