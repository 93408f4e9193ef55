// Server stand-in (written for this project): one user's settings ("controls"), fields under the
// JSON names of UserGetControlsResponse.DataBean.
package server;

final class Controls {

    String id = "";
    String user_id = "";
    String notice_date = "";
    int voice_control = 1;
    /** 1 simplified, 2 traditional */
    int language_control = 1;
    String create_time = "";
    String update_time = "";
    /** learning version: 0 none chosen, 1 Business, 2 Campus */
    int version;
    /** 1 video on any network, 0 Wi-Fi only */
    int watch_network;
    /** 1 step by step, 0 free order */
    int lesson_step = 1;

    Controls() {
    }
}
