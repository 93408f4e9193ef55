// Server stand-in (written for this project): an answer in the app's envelope
// {code, msg, sys_time, env, data}; 20200 is success, errors carry no data.
package server;

final class Reply {

    static final int OK = 20200;

    // Status codes the app's App class defines
    static final int LOGGED_IN_ELSEWHERE = -10007;
    static final int ACCOUNT_NOT_EXIST = -30001;
    static final int WRONG_PASSWORD = -30002;
    static final int TEACHER_DEVICE_LIMIT = -30005;
    static final int CODE_INVALID = -40001;
    static final int CODE_EXPIRED = -40002;
    static final int CODE_WRONG = -40003;
    /** A parameter the path needs is missing or out of range. */
    static final int BAD_PARAM = -1;

    final int code;
    final String msg;
    final Object data;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(OK, "ok", data);
    }

    static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }
}
