package com.meldelin.util.rxpermission

/**
 * @description:
 *      Class that can represent the permission state of a normal permission request as a single
 *      value. To do that, it wraps the name of the permission and a flag indicating if the result
 *      was granted or denied.
 */
data class Permission(val name:String,val granted:Boolean,val shouldShowRequestPermissionRationale:Boolean)
