package com.meldelin.protocol.ResponseBean;

/**
 * Reply of /upload, which is not the {code, msg, data} envelope.
 */
public class UpLoadResponse implements IResponse {

    private boolean status;
    /** the uploaded file's URL */
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
