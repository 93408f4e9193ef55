/*
 * Holds reading exercises, where each DataBean has an id, an int type, a title, an image link, a
 * text stem and a list of dialog lines, the last two each in simplified and traditional form.
 * Entries are Serializable so one can travel in a Bundle, which means any field added later must
 * also be serializable.
 */
package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /read/get_read_list.
 */
public class ReadingResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Passed to the reading fragments as a Serializable argument.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * This class gives the int values no meaning; callers interpret them.
         */
        private int type;
        private String title;
        private String image_stem;
        private String text_stem;
        private String traditional_text_stem;
        private List<String> dialog_stem;
        private List<String> traditional_dialog_stem;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_stem() {
            return image_stem;
        }

        public String getText_stem() {
            return text_stem;
        }

        public String getTraditional_text_stem() {
            return traditional_text_stem;
        }

        public List<String> getDialog_stem() {
            return dialog_stem;
        }

        public List<String> getTraditional_dialog_stem() {
            return traditional_dialog_stem;
        }
    }
}
