// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project; not the
// vendor's code.
package com.iflytek.cloud;

/**
 * An engine error: its code and what it means.
 */
public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
