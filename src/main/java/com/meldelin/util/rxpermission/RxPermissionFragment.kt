/*
 * Holds pending permission requests for RxPermission and turns the system's result callback into
 * Permission values. RxPermission stores a PublishProcessor per permission name here before
 * calling askForPermissions, and dispatchResults later emits into it and removes it.
 */
package com.meldelin.util.rxpermission

import android.annotation.TargetApi
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.util.HashMap

/**
 * @description:
 *  A simple [Fragment] subclass.
 *
 */
class RxPermissionFragment : Fragment() {

    /**
     * Only results carrying this code are dispatched; other results go to the superclass alone.
     */
    private val REQUEST_CODE=66


    // Contains all the current permission requests.
    // Once granted or denied, they are removed it from the map.
    val processors=HashMap<String,PublishProcessor<Permission>>()

    var requesting=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the processors map across configuration changes, so results
        // arriving after a rotation still reach waiting streams.
        retainInstance=true
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun askForPermissions(permissions: Array<String>) {
        requestPermissions(permissions,REQUEST_CODE)
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode==REQUEST_CODE){
            // Rationale is read at callback time, after the user has answered the dialog.
            val shouldShowRequestPermissionsRational=BooleanArray(permissions.size) {
             shouldShowRequestPermissionRationale(permissions[it])
            }
             dispatchResults(permissions,grantResults,shouldShowRequestPermissionsRational)
        }
    }

    fun dispatchResults(permissions: Array<String>, grantResults: IntArray, shouldShowRequestPermissionRationale: BooleanArray) {
        for (i in permissions.indices){
            // Stops at the first permission with no pending processor; later entries in the same
            // result are not dispatched.
            val processor=processors.get(permissions[i])?:return
            // Removed before emitting, so a later request for the same permission creates a fresh
            // processor and asks the system again.
            processors.remove(permissions[i])
            val granted=grantResults[i]==PackageManager.PERMISSION_GRANTED
            processor.onNext(Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]))
            // Completing lets the concat in RxPermission move on to the next permission's source.
            processor.onComplete()
        }

    }



    @TargetApi(Build.VERSION_CODES.M)
    fun isGranted(permission:String)=activity.checkSelfPermission(permission)==PackageManager.PERMISSION_GRANTED

    @TargetApi(Build.VERSION_CODES.M)
    fun isRevokedByPolicy(permission: String):Boolean{
        return activity.packageManager.isPermissionRevokedByPolicy(permission,activity.packageName)
    }

    fun hasPendingRequest(permission:String)=processors.containsKey(permission)

    fun getPendingRequest(permission: String):Flowable<Permission>? =processors.get(permission)

    fun addPendingRequest(permission:String,processor: PublishProcessor<Permission>){
        processors.put(permission,processor)
    }


}
