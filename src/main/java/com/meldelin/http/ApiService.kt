/*
 * Declares the Retrofit endpoint that posts a new user name as a JSON body.
 */
package com.meldelin.http

import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("user/update")
    fun updateUserName(@Body request: UpdateUserNameRequest): Flowable<UpdateUserNameResponse>
}
