// Server stand-in (written for this project): a verification code that /notice/send was asked to
// deliver (the app makes the code up and sends it in template_data).
package server;

final class Code {

    /** A code is good for this long after it was sent. */
    static final long LIFETIME_MS = 10 * 60 * 1000;

    final int id;
    /** phone number with country code, or email address */
    final String clientId;
    /** 1 phone, 2 email */
    final int type;
    final String number;
    final long sentAt;
    /** Checked by /user/validate_code: it then allows one sign-up or password reset. */
    boolean verified;

    Code(int id, String clientId, int type, String number, long sentAt) {
        this.id = id;
        this.clientId = clientId;
        this.type = type;
        this.number = number;
        this.sentAt = sentAt;
    }
}
