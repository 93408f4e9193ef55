// Server stand-in (written for this project): an answer in the app's envelope
// {code, msg, sys_time, env, data}; 20200 is success, errors carry no data.
package server;

final class Reply {

    static final int OK = 20200;

    // Status codes the app's App class defines
    static final int LOGGED_IN_ELSEWHERE = -10007;
    static final int ACCOUNT_NOT_EXIST = -30001;
    static final int WRONG_PASSWORD = -30002;
    /** /user/update_pwd: no account has that phone or email */
    static final int NOT_REGISTERED = -30003;
    static final int TEACHER_DEVICE_LIMIT = -30005;
    /** /user/regist: an account has that phone or email */
    static final int REGISTERED = -30007;
    static final int CODE_INVALID = -40001;
    static final int CODE_EXPIRED = -40002;
    static final int CODE_WRONG = -40003;
    /** /notice/send: no message can go to that phone or email */
    static final int SEND_FAILED = -80004;
    /** /notice/send for a sign-up (is_user 1): an account has that phone or email */
    static final int NOTICE_REGISTERED = -80007;
    /** /user/update: the email or phone is another account's, or the invitation code is unknown */
    static final int UPDATE_REFUSED = -1;
    /** /user/update: the invitation code is the user's own */
    static final int OWN_INVITE_CODE = -6;
    /** A parameter the path needs is missing or out of range. */
    static final int BAD_PARAM = -1;
    /** /user/edit_pwd: the old password is not the account's */
    static final int OLD_PASSWORD_WRONG = -2;
    /** /user/edit_pwd: the new password is the old one */
    static final int PASSWORD_UNCHANGED = -3;

    final int code;
    final String msg;
    final Object data;
    /** Sent as data alone, without the envelope (/upload). */
    final boolean bare;

    private Reply(int code, String msg, Object data) {
        this(code, msg, data, false);
    }

    private Reply(int code, String msg, Object data, boolean bare) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.bare = bare;
    }

    static Reply ok(Object data) {
        return new Reply(OK, "ok", data);
    }

    static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** An answer that is its body alone, not in the envelope. */
    static Reply bare(Object body) {
        return new Reply(OK, "ok", body, true);
    }
}
