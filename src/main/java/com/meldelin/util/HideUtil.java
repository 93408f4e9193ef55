package com.meldelin.util;

/**
 * 隐藏账号（手机号或邮箱）的中间部分
 */
public class HideUtil {

    /**
     * Keeps the first and last third and stars the rest; for an email only the part before "@"
     * is masked. "13812345678" gives "138*****678", "someone@mail.com" gives "so***ne@mail.com".
     */
    public static String hideAccount(String account) {
        if (account == null) {
            return "";
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return mask(account.substring(0, at)) + account.substring(at);
        }
        return mask(account);
    }

    private static String mask(String text) {
        int keep = text.length() / 3;
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length() - keep; i++) {
            sb.append('*');
        }
        sb.append(text.substring(text.length() - keep));
        return sb.toString();
    }
}
