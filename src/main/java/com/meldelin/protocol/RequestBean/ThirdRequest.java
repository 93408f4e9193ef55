/*
 * Collects third-party account values with a request id handed to BaseRequest; the values are set
 * once in the constructor and have no accessors.
 */
package com.meldelin.protocol.RequestBean;

public class ThirdRequest extends BaseRequest{

    private String third_uid;

    private String third_key;

    private String third_type;

    private String source;

    private String name;

    private String third_avatar;

    public ThirdRequest(int requestId, String third_uid, String third_key, String third_type, String name, String third_avatar) {
        super(requestId);
        this.third_uid = third_uid;
        this.third_key = third_key;
        this.third_type = third_type;
        // This value is fixed for every instance, since no constructor parameter sets it.
        this.source = "2";
        this.name = name;
        this.third_avatar = third_avatar;
    }

}
