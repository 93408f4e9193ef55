/*
 * Requests Android runtime permissions through a headless fragment and reports them as one
 * Flowable<Boolean>. Each permission becomes a one-item Flowable<Permission>: an immediate value
 * when already granted or revoked by policy, otherwise a PublishProcessor kept in the fragment
 * until its result callback fills it. The sources are concatenated, buffered into one list and
 * reduced to whether all were granted. The fragment's processor map is the shared state, so a
 * permission already pending is not asked for twice.
 */
package com.meldelin.util.rxpermission

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 *
 *      Helper used to make the permission request using RxJava.
 *      A Context is needed to perform this operation, and can be provided using FragmentActivity
 *      or Activity.
 */
class RxPermission(activity:Activity){


     /**
      * Declared before fragment because property initializers run in order and
      * findOrCreateFragment reads this tag.
      */
     val tag="RxPermission"

    val fragment=findOrCreateFragment(activity)

    /**
     * Reuses any fragment already added under the tag, so several RxPermission instances on one
     * activity share one fragment and its pending requests.
     */
    private fun findOrCreateFragment(activity: Activity):RxPermissionFragment{
        var fragment=findFragment(activity)
        if (fragment==null){
            fragment=RxPermissionFragment()
            val fragmentManager=activity.fragmentManager
            fragmentManager.beginTransaction().add(fragment,tag).commitAllowingStateLoss()
            // Runs the add at once so the fragment is attached before askForPermissions is called
            // on it.
            fragmentManager.executePendingTransactions()
        }
        return fragment
    }
    private fun findFragment(activity: Activity) = activity.fragmentManager.findFragmentByTag(tag) as RxPermissionFragment?



    //request permission
    @TargetApi(Build.VERSION_CODES.M)
fun request(vararg permissions:String):Flowable<Boolean>{

    if (permissions.isEmpty()){
        throw java.lang.IllegalArgumentException("RxPermission.requestP/requestEach requires at least one input permission")
    }
    // Buffering by the permission count gathers the one value each source emits; three permissions
    // give one list of three, which yields true only if every entry is granted.
    return requestImplementation(permissions).buffer((permissions.size)).flatMap {
        if (it.isNotEmpty()){
            Flowable.just(it.all { it.granted })
        }else Flowable.empty<Boolean>()
    }
    }


    @TargetApi(Build.VERSION_CODES.M)
private fun requestImplementation(permissions: Array<out String>):Flowable<Permission>{
        val list:MutableList<Flowable<Permission>>    = java.util.ArrayList(permissions.size)
        var unrequestPermissions=java.util.ArrayList<String>()
        permissions.forEach {
            when {
                isGranted(it) -> list.add(Flowable.just(Permission(it,true,false)))
                isRevoked(it)->list.add(Flowable.just(Permission(it,false,false)))
                else -> {
                    // An existing processor means this permission is already being requested, so
                    // the stream waits on that same result instead of asking again.
                    var pendingPermissionRequests=fragment.getPendingRequest(it)
                    if (pendingPermissionRequests==null){
                        unrequestPermissions.add(it)
                        pendingPermissionRequests = PublishProcessor.create<Permission>()
                        fragment.addPendingRequest(it,pendingPermissionRequests)
                    }
                    list.add(pendingPermissionRequests)
                }
            }
        }

        if (unrequestPermissions.isNotEmpty()){

            requestPermissionsFromFragment(unrequestPermissions.toTypedArray())
        }

        return Flowable.concat(list)
    }

    fun shouldShowRationale(activity: Activity, vararg permissions: String): Flowable<Boolean> {
        return if (!isMarshmallow()) {
            Flowable.just(false)
        } else Flowable.just(shouldShowRationaleImplementation(activity, permissions))
    }

private fun shouldShowRationaleImplementation(activity: Activity, permissions: Array<out String>): Boolean {
    for (p in permissions) {
        // A permission passes when it is granted or a rationale would be shown; with A granted and
        // B denied without rationale, the result is false.
        if (!isGranted(p) && !activity.shouldShowRequestPermissionRationale(p)) {
            return false
        }
    }
    return true
    }
    @TargetApi(Build.VERSION_CODES.M)
    private fun requestPermissionsFromFragment(permissions: Array<String>) {
        fragment.askForPermissions(permissions)
    }

    /**
     * Before Android M permissions are granted at install, so this is true without asking the
     * fragment, and isRevoked is false there.
     */
    fun isGranted(permission: String): Boolean {
        return !isMarshmallow() || fragment.isGranted(permission)
    }

    fun isRevoked(permission: String): Boolean {
        return isMarshmallow() && fragment.isRevokedByPolicy(permission)
    }

    fun isMarshmallow():Boolean{
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M
    }
}
