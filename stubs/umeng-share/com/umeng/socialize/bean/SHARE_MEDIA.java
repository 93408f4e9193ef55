// Stand-in for UMeng share (com.umeng.socialize), written for this project; not the vendor's code.
package com.umeng.socialize.bean;

/**
 * The platforms the app signs in with or shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    FACEBOOK,
    TWITTER,
    GOOGLEPLUS
}
