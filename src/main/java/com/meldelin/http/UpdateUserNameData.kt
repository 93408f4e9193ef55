package com.meldelin.http

/**
 * Payload of the user/update reply; the reply carries only its code, so nothing is read here.
 */
class UpdateUserNameData
