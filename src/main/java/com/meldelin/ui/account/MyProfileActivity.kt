/*
 * Shows the signed-in user's profile and lets the user edit age, gender, country, nickname and
 * avatar. The profile is loaded from the server and bound to the views. Age, gender and country
 * changes each send an update request, and the matching view changes only when the reply carries
 * code 20200. Nickname and country values come back from other activities under request codes 101
 * and 102. The avatar goes from gallery or camera to a crop screen, then a multipart upload, then
 * a head-image update. Every request reads the user's identity from App's shared fields, which
 * logout resets.
 */
package com.meldelin.ui.account

import android.Manifest
import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.LinearLayout

import com.lzy.okgo.OkGo
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.global.FilePath
import com.meldelin.global.ImageLoaderOptions
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.UserAgeUpdateRequest
import com.meldelin.protocol.RequestBean.UserCountryUpdateRequest
import com.meldelin.protocol.RequestBean.UserHeadimgUpdateRequest
import com.meldelin.protocol.RequestBean.UserRowRequest
import com.meldelin.protocol.RequestBean.UserSexUpdateRequest
import com.meldelin.protocol.ResponseBean.UpLoadResponse
import com.meldelin.protocol.ResponseBean.UserRowResponse
import com.meldelin.protocol.ResponseBean.UserUpdateResponse
import com.meldelin.protocol.UserRowProtocol
import com.meldelin.protocol.UserUpdateProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.BottomDialog
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.ui.widget.OptionPickerDialog
import com.meldelin.util.GetPictureUtil
import com.meldelin.util.JsonUtil
import com.meldelin.util.NetworkUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToast
import com.meldelin.util.extension.showToastRes
import com.meldelin.util.rxpermission.RxPermission

import io.reactivex.functions.Consumer

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_profile.*

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class MyProfileActivity : BaseActivity() {

    private val TAG = "MyProfileActivity"

    /**
     * Request codes for the avatar chain, where a gallery pick or a camera capture leads to a crop
     * and the crop result starts the upload. They differ from 101 and 102, so onActivityResult can
     * test the two groups independently.
     */
    private val REQUEST_GALLERY = 1
    private val REQUEST_CAMERA = 2
    private val REQUEST_CROP = 3

    /**
     * Holds the value returned by CountrySelectActivity. It is set before the update request and
     * read in that request's success callback to refresh tvCountry.
     */
    private var country = ""

    /**
     * Built on the first logout tap and reused on later ones.
     */
    private var logoutDialog: OkOrCancelDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_profile

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.my_profile)
    }

    override fun initData() {
        super.initData()
        loadUserProfile()
    }

    /**
     * Requests the user row keyed by App.userId, account and accountType. successLoad is shared by
     * the callbacks below. It stays false for a null parse, a code other than 20200 or a missing
     * data block, and onAfter then shows the load-error toast.
     */
    private fun loadUserProfile() {
        var successLoad = false
        UserRowProtocol(UserRowRequest(App.userId, App.account, App.accountType))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                        logInfo(TAG, "个人信息返回结果:  $s")
                        parseResponse(UserRowResponse::class.java, s)?.apply {
                            when {
                                // handleLogoutCode is checked first, so a code it claims never
                                // reaches the 20200 branch. Marking that case as loaded keeps the
                                // error toast from also appearing.
                                handleLogoutCode(code) -> successLoad = true
                                code == 20200 -> {
                                    data?.apply {
                                        successLoad = true
                                        bindProfile(this)
                                    }
                                }
                            }
                        }
                    }

                    // Cached data is handled like a fresh response
                    override fun onCacheSuccess(result: String, call: Call, id: Int) {
                        super.onCacheSuccess(result, call, id)
                        // A null Response is passed because cached data has none; onSuccess never
                        // reads that argument.
                        onSuccess(result, call, null, id)
                    }

                    override fun onAfter(s: String?, e: Exception?, id: Int) {
                        super.onAfter(s, e, id)
                        if (!successLoad) {
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }, this)
    }

    /**
     * Fills the views from the server row, but the avatar URL comes from the launching Intent's
     * imgURL extra instead of from bean. Sex codes map "2" to male, "3" to female, and "1" or any
     * unknown value to the disclosed label, the same numbers updateGender sends.
     */
    private fun bindProfile(bean: UserRowResponse.DataBean) {
        val avatarUrl = intent.getStringExtra("imgURL")
        tvNick.text = bean.username
        tvCountry.text = bean.country
        tvGender.setText(when (bean.sex) {
            "1" -> R.string.disclosed
            "2" -> R.string.male
            "3" -> R.string.female
            else -> R.string.disclosed
        })
        // The age arrives HTML-escaped; "&lt;18" is shown as "<18".
        tvAge.text = bean.age.replace("&lt;", "<").replace("&gt;", ">")
        // A failure to load the image is printed and swallowed, so the text fields already bound
        // stay as they are.
        try {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar, ImageLoaderOptions.roundedOptions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The country screen answers under request code 102 and the nickname editor under 101, the
     * literals onActivityResult checks.
     */
    override fun initListeners() {
        super.initListeners()
        rlAvatar.setOnClickListener { showAvatarPicker() }
        rlName.setOnClickListener { openNickEditor() }
        rlCountry.setOnClickListener {
            startActivityForResult(Intent(this, CountrySelectActivity::class.java), 102)
        }
        rlGender.setOnClickListener { showGenderDialog() }
        btnLogout.setOnClickListener { confirmLogout() }
        rlAge.setOnClickListener { showOptionPickerDialog() }
        iv_back.setOnClickListener { finish() }
    }

    /**
     * Passes the current nickname under CHANGE_NICK; onActivityResult reads the edited value back
     * from the same key when requestCode is 101.
     */
    private fun openNickEditor() {
        val intent = Intent(this, ChangeNickActivity::class.java)
        intent.putExtra("CHANGE_NICK", tvNick.text.toString())
        startActivityForResult(intent, 101)
    }

    /**
     * On confirmation the local login state is cleared, UpdateUserInfoEvent(false) is posted on
     * the default EventBus and the screen closes. No server request is made.
     */
    private fun confirmLogout() {
        if (logoutDialog == null) {
            logoutDialog = OkOrCancelDialog.Builder(this)
                    .setMessage(R.string.logout_confirm_msg)
                    .setYesListener {
                        logoutDialog?.dismiss()
                        clearLoginState()
                        EventBus.getDefault().post(YiyaEvent.UpdateUserInfoEvent(false))
                        finish()
                    }
                    .build()
        }
        logoutDialog?.show()
    }

    /**
     * Resets each in-memory login field: userId to -1, apiKey and account to empty, accountType to
     * 1 and the guest flag to false. Each field's stored key is also removed. Removals go through
     * App.sharedPreferencesEditor or a fresh sharedPreferences.edit(), and apply() writes to disk
     * asynchronously.
     */
    private fun clearLoginState() {
        App.setLogin(false)
        App.sharedPreferencesEditor.remove("IS_LOGIN").apply()
        App.userId = -1
        App.sharedPreferencesEditor.remove("USER_ID").apply()
        App.apiKey = ""
        App.sharedPreferences.edit().remove("API_KEY").apply()
        App.account = ""
        App.sharedPreferences.edit().remove("ACCOUNT").apply()
        App.accountType = 1
        App.sharedPreferences.edit().remove("ACCOUNT_TYPE").apply()
        App.isGuestLogin = false
    }

    /**
     * Builds a new picker on each call. On confirm, the selected value is sent as the new age and
     * the dialog closes at once, without waiting for the reply. tvAge changes only on code 20200.
     * A code claimed by handleLogoutCode leaves successLoad false, so the error toast shows too.
     */
    private fun showOptionPickerDialog() {
        var successLoad = false
        val dialog = OptionPickerDialog(this)
        //设置确定按钮监听
        dialog.confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The value is captured before the request, so the success callback displays
                // exactly what was sent.
                val selectedAge = dialog.selectedValue()//获取滚轮阅读器当前的值
                UserUpdateProtocol(UserAgeUpdateRequest(App.userId, selectedAge))
                        .send(object : StringDialogCallback(this@MyProfileActivity) {
                            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                                logInfo(TAG, "用户年龄更改结果:  $s")
                                parseResponse(UserUpdateResponse::class.java, s)?.apply {
                                    if (!handleLogoutCode(code)) {
                                        if (code == 20200) {
                                            successLoad = true
                                            tvAge.text = selectedAge
                                        }
                                    }
                                }
                            }

                            override fun onAfter(s: String?, e: Exception?, id: Int) {
                                super.onAfter(s, e, id)
                                if (!successLoad) {
                                    showToastRes(R.string.msg_load_error)
                                }
                            }
                        }, this)

                dialog.dismiss()
            }
        })
        dialog.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        if (dialog.isShowing) {
            dialog.dismiss()
        } else {
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            dialog.refresh()
        }
    }

    /**
     * The rows map to the server's sex codes: first row male (2), second row female (3), last row
     * not disclosed (1), matching bindProfile's decoding. The second row and its divider are set
     * visible here, and the first row's height is set from dimension y88.
     */
    private fun showGenderDialog() {
        val dialog = BottomDialog(this)
        dialog.tvFirst.text = getString(R.string.male)
        dialog.tvFirst.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionPixelSize2(R.dimen.y88))
        dialog.vDivider1.visibility = View.VISIBLE
        dialog.tvSecond.visibility = View.VISIBLE
        dialog.tvSecond.text = getString(R.string.female)
        dialog.tvLast.text = getString(R.string.disclosed)
        dialog.tvFirst.setOnClickListener {
            updateGender(2)
            dialog.dismiss()
        }
        dialog.tvSecond.setOnClickListener {
            updateGender(3)
            dialog.dismiss()
        }
        dialog.tvLast.setOnClickListener {
            updateGender(1)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Any code other than 2 or 3 gets the disclosed label. The label is written under USER_GENDER
     * before the request goes out, so the stored value does not depend on the reply, while
     * tvGender changes only on code 20200.
     */
    private fun updateGender(sex: Int) {
        val genderText = getString(when (sex) {
            2 -> R.string.male
            3 -> R.string.female
            else -> R.string.disclosed
        })
        App.sharedPreferencesEditor.putString("USER_GENDER", genderText).apply()
        var successLoad = false
        UserUpdateProtocol(UserSexUpdateRequest(App.userId, sex))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                        logInfo(TAG, "用户年龄更改结果:  $s")
                        parseResponse(UserUpdateResponse::class.java, s)?.apply {
                            if (!handleLogoutCode(code)) {
                                if (code == 20200) {
                                    successLoad = true
                                    tvGender.text = genderText
                                }
                            }
                        }
                    }

                    override fun onAfter(s: String?, e: Exception?, id: Int) {
                        super.onAfter(s, e, id)
                        if (!successLoad) {
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }, this)
    }

    /**
     * Each option dismisses the sheet first. On API 23 and later it requests runtime permission
     * before acting; on older versions permissions are granted at install, so the gallery or
     * camera opens directly.
     */
    private fun showAvatarPicker() {
        val dialog = BottomDialog(this)
        dialog.tvFirst.setText(R.string.choose_existing_photo)
        dialog.tvLast.setText(R.string.take_photo)
        dialog.tvFirst.setOnClickListener {
            dialog.dismiss()

            if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestGalleryPermission()
            } else {
                pickFromGallery()
            }
        }
        dialog.tvLast.setOnClickListener {
            dialog.dismiss()

            if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission()
            } else {
                takePhoto()
            }
        }
        dialog.show()
    }

    /**
     * The gallery path asks only for storage write permission. The emitted item is cast to Boolean
     * and treated as the grant result.
     */
    private fun requestGalleryPermission() {
        RxPermission(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        val granted = t as Boolean
                        if (granted) {
                            pickFromGallery()
                        } else {
                            showToast("No permission to sd card.")
                        }
                    }
                })
    }

    /**
     * Camera capture asks for both storage and camera permissions, and takePhoto runs only when
     * the emitted result is true.
     */
    private fun requestCameraPermission() {
        RxPermission(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        val granted = t as Boolean
                        if (granted) {
                            takePhoto()
                        } else {
                            showToast("No permission to camera or sd card.")
                        }
                    }
                })
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored. Codes 1 to 3 form one
     * if/else chain, and 101 and 102 are tested separately afterwards; the values differ, so no
     * result matches two branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The crop screen returns the cropped file's path in the crop_image extra, and that
            // path is uploaded directly.
            if (requestCode == REQUEST_CROP) {
                val path = data!!.getStringExtra("crop_image")
                uploadAvatar(path)
            } else if (requestCode == REQUEST_GALLERY) {
                // From API 19 on the picker can return document URIs, which getRealPathFromUri
                // resolves; earlier versions use the simpler lookup. A path that cannot be
                // resolved reaches the crop screen as an empty string.
                if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                    val path = getRealPathFromUri(this, data!!.data)
                    cropImage(path ?: "")
                } else {
                    val path = getPathFromUri(data!!.data)
                    cropImage(path ?: "")
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // takePhoto had the camera write to this fixed temp path through EXTRA_OUTPUT, so
                // the image is read back from that path rather than from data.
                val capturedPath = FilePath.getAvatarTempClipPath()
                ensureParentDir(capturedPath)
                cropImage(capturedPath)
            }
            if (requestCode == 101 && data != null && data.getStringExtra("CHANGE_NICK") != null) {
                tvNick.text = data.getStringExtra("CHANGE_NICK")
                EventBus.getDefault().post(YiyaEvent.UpdateLeftUserInfo(null, data.getStringExtra("CHANGE_NICK"), null))
            }
            if (requestCode == 102 && data != null) {
                // The country is stored before the request so the success callback can show the
                // same value; tvCountry keeps its old text unless the reply carries 20200.
                country = data.getStringExtra("CHANGE_COUNTRY")
                var successLoad = false
                UserUpdateProtocol(UserCountryUpdateRequest(App.userId, country))
                        .send(object : StringDialogCallback(this) {
                            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                                logInfo(TAG, "用户国家更改结果:  $s")
                                parseResponse(UserUpdateResponse::class.java, s)?.apply {
                                    if (!handleLogoutCode(code)) {
                                        if (code == 20200) {
                                            successLoad = true
                                            tvCountry.text = country
                                        }
                                    }
                                }
                            }

                            override fun onAfter(s: String?, e: Exception?, id: Int) {
                                super.onAfter(s, e, id)
                                if (!successLoad) {
                                    showToastRes(R.string.msg_load_error)
                                }
                            }
                        }, this)
            }
        }
    }

    /**
     * Returns true when the parent directory already exists or was created; mkdirs also creates
     * any missing ancestors.
     */
    private fun ensureParentDir(path: String): Boolean {
        val parent = File(path).parentFile
        return parent.exists() || parent.mkdirs()
    }

    /**
     * Runs in two steps. First the cropped JPEG is posted to the upload service; if the JSON
     * reports status true, message holds the stored image URL. That URL is then saved as the
     * user's head image through UserUpdateProtocol. With no network only a toast appears, and an
     * exception thrown while building the request is printed.
     */
    private fun uploadAvatar(path: String) {
        try {
            val f = File(path)
            if (!NetworkUtil.isNetworkConnected(this)) {
                showToastRes(R.string.unavailable_network)
            } else {
                // Multipart upload; user_id carries App.userId and the file part is named by
                // GetPictureUtil.fileName().
                OkGo.post(Api.UPLOAD_BASE_URL + "/upload")
                        .isMultipart(true)
                        .params("config_name", "user")
                        .params("user_id", App.userId.toString())
                        .params("file", f, GetPictureUtil.fileName(), MediaType.parse("image/jpeg"))
                        .execute(object : StringDialogCallback(this) {
                            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                                if (s != null) {
                                    // Removes every backslash before parsing. The Kotlin literal
                                    // holds two backslashes, which as a regex match one, so a body
                                    // like {\"status\":true} becomes {"status":true}.
                                    val removeSlash = s.replace("\\\\".toRegex(), "")
                                    JsonUtil.fromJson<UpLoadResponse>(removeSlash, UpLoadResponse::class.java)?.apply {
                                        if (!isStatus) {
                                            showToast("Profile avatar upload failed")
                                        } else {
                                            val imgUrl = message
                                            UserUpdateProtocol(UserHeadimgUpdateRequest(App.userId, imgUrl))
                                                    .send(object : StringDialogCallback(this@MyProfileActivity) {
                                                        override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                                                            parseResponse(UserUpdateResponse::class.java, s)?.apply {
                                                                // This inner callback checks only for code 20200, so
                                                                // other codes produce no message; transport failures
                                                                // reach onError below.
                                                                if (code == 20200) {
                                                                    showToast("Profile avatar upload success")
                                                                    EventBus.getDefault().post(YiyaEvent.UpdateLeftUserInfo("file://$path", null, null))
                                                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://$path", ivAvatar, ImageLoaderOptions.roundedOptions)
                                                                }
                                                            }
                                                        }

                                                        override fun onError(call: Call?, response: Response?, e: Exception?, id: Int) {
                                                            super.onError(call, response, e, id)
                                                            e?.printStackTrace()
                                                            showToast("Profile avatar upload failed")
                                                        }
                                                    }, this@MyProfileActivity)
                                        }
                                    }
                                }
                            }

                            override fun onError(call: Call?, response: Response?, e: Exception?, id: Int) {
                                super.onError(call, response, e, id)
                                e?.printStackTrace()
                                showToast("Profile avatar upload failed")
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens ClipImageActivity with the path under REQUEST_CROP; its result is routed back to
     * uploadAvatar.
     */
    private fun cropImage(path: String) {
        ClipImageActivity.start(this, path, REQUEST_CROP)
    }

    /**
     * A file URI's path is returned directly; otherwise the MediaStore DATA column is queried. A
     * FileNotFoundException from the lookup is swallowed and gives null, which onActivityResult
     * turns into an empty path.
     */
    fun getPathFromUri(mUri: Uri): String? {
        var mFilePath: String? = null
        try {
            mFilePath = if (mUri.scheme == ContentResolver.SCHEME_FILE) {
                mUri.path
            } else {
                getPathFromContentUri(mUri)
            }
        } catch (ignored: FileNotFoundException) {
        }
        return mFilePath
    }

    @Throws(FileNotFoundException::class)
    private fun getPathFromContentUri(uri: Uri): String {
        var path = ""
        // The projection holds only the DATA column, so index 0 below is that column.
        val cursor = contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
        if (cursor != null) {
            // Takes the _data column of the first row; a null cursor or no row yields an empty path.
            try {
                if (cursor.moveToFirst()) {
                    val document_id = cursor.getString(0)
                    path = document_id ?: ""
                }
            } finally {
                cursor.close()
            }
        }
        return path
    }

    /**
     * ACTION_GET_CONTENT with an image MIME type lets any provider offer a picture, and the choice
     * returns under REQUEST_GALLERY. If the picker cannot start, for example when no app handles
     * the intent, the exception is printed and nothing else happens.
     */
    private fun pickFromGallery() {
        try {
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT, null)
            photoPickerIntent.type = "image/*"
            startActivityForResult(photoPickerIntent, REQUEST_GALLERY)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * The directory is created first so the camera app can write there. The file is exposed
     * through FileProvider under the com.meldelin.provider authority, and the write grant lets the
     * camera app write to that content URI.
     */
    private fun takePhoto() {
        ensureParentDir(FilePath.getAvatarTempClipPath())
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.meldelin.provider", File(FilePath.getAvatarTempClipPath())))
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(takePhotoIntent, REQUEST_CAMERA)
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    @TargetApi(VERSION_CODES.KITKAT)
    fun getRealPathFromUri(context: Context, uri: Uri): String? {

        // DocumentProvider
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document ID such as primary:DCIM/a.jpg splits into type primary and relative
                // path DCIM/a.jpg, giving the external storage root plus /DCIM/a.jpg.
                // dropLastWhile discards trailing empty pieces. Any type other than primary falls
                // through to return null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider

                val id = DocumentsContract.getDocumentId(uri)
                // The download document ID must parse as a Long; otherwise the method returns null
                // at once instead of throwing.
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)

                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                val docId = DocumentsContract.getDocumentId(uri)
                // An ID such as image:42 picks the images table by its type prefix and queries the
                // row whose _id is 42; video and audio prefixes pick their own tables.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val type = split[0]

                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {

            // For this authority the last path segment is returned without querying the provider;
            // other content URIs are queried for their _data column.
            return if (isGooglePhotosUri(uri))
                uri.lastPathSegment
            else
                getDataColumn(context, uri, null, null)

        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file URI already carries a filesystem path.
            return uri.path
        }

        // Reached for document URIs from other providers, storage volumes other than primary, and
        // schemes other than content and file.
        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?,
                      selectionArgs: Array<String>?): String? {

        // Reads the _data column of the first matching row. It returns null when the query gives
        // no cursor or no rows, and getColumnIndexOrThrow throws if the provider lacks that
        // column. The finally block closes the cursor on every path, including the early return.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs,
                    null)
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return null
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        // Compares the authority as an exact string, as do the three helpers below; a null
        // authority gives false.
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

}
