// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project; not the
// vendor's code.
package com.iflytek.cloud;

/**
 * A recognition result, as the engine's JSON text.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
