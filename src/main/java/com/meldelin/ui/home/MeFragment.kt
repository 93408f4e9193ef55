/*
 * Shows the user's profile summary on the "me" screen and routes taps on its menu rows to other
 * activities. On view setup it either asks the server for the user's row or shows logged-out
 * placeholders. The response fills the nickname, number, avatar, invite wording and purchase flag
 * into fields that later clicks read. EventBus events delivered on the main thread refresh these
 * fields after login, logout, profile edits or a purchase. Registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.meldelin.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.developer.DeveloperConfig
import com.meldelin.developer.DeveloperOptionActivity
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.global.ImageLoaderOptions
import com.meldelin.protocol.RequestBean.UserRowRequest
import com.meldelin.protocol.ResponseBean.UserRowResponse
import com.meldelin.protocol.UserRowProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseFragment
import com.meldelin.ui.account.MyProfileActivity
import com.meldelin.ui.account.NewLoginActivity
import com.meldelin.ui.learn.AchievementActivity
import com.meldelin.ui.setting.AboutUsActivity
import com.meldelin.ui.setting.FeedbackActivity
import com.meldelin.ui.setting.MyWordListActivity
import com.meldelin.ui.setting.SettingActivity
import com.meldelin.ui.subscription.CouponsActivity
import com.meldelin.ui.subscription.MemberIntroActivity
import com.meldelin.ui.subscription.ShareActivity
import com.meldelin.ui.subscription.SubscriptionActivity
import com.meldelin.util.CommonUtil
import com.meldelin.util.ImageUtil
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.fragment_me.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Starts false, is set from is_buy in each server response and is forced true by
     * UpdateLevelIsBuyEvent. It decides whether the premium row opens MemberIntroActivity or
     * SubscriptionActivity.
     */
    private var isBought: Boolean = false
    /**
     * These cached profile values stay empty strings until the first response or
     * UpdateLeftUserInfo event arrives, and the avatar click passes them as extras to
     * MyProfileActivity.
     */
    private var nickName: String = ""
    private var userNumber: String = ""
    private var avatarUrl: String = ""
    /**
     * Holds the last non-empty invite code from a response and is never cleared by logout.
     */
    private var inviteCode: String = ""

    companion object {
        private var logTag = "MeFragment"

        /**
         * Packs content into the arguments Bundle under the key "me" before returning the new
         * fragment.
         */
        fun newInstance(content: String): MeFragment {
            val args = Bundle()
            args.putString("me", content)

            val fragment = MeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册该事件，用来接收用户登录和退出的事件
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    /**
     * The coins label is hidden here first when prices are not in dollars. updateInviteByType only
     * shows it again for user type 1 with dollar pricing, so the two places agree.
     */
    override fun initView() {
        updateDeveloperOptions()

        if (App.isLogin()) {
            requestUserInfo()
        } else {
            showLoggedOutInfo()
        }
        if (!App.isDollarPrice()) {
            tvInviteCoins.visibility = View.GONE
        }
    }

    private fun requestUserInfo() {
        // The request carries App.userId, App.account and App.accountType. If parsing yields null
        // or the data field is null, nothing on screen changes.
        UserRowProtocol(UserRowRequest(App.userId, App.account, App.accountType)).send(object : StringDialogCallback(activity) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, code: Int) {
                logInfo(logTag, "用户信息返回结果：  $s")
                val rsp = parseResponse(UserRowResponse::class.java, s)
                if (null != rsp) {
                    val data = rsp.data
                    if (null != data) {
                        // Only role 15 marks a teacher, and any other role resets App.isTeacher to
                        // false on every response.
                        App.isTeacher = data.role == 15
                        val usertype = data.usertype
                        // The user type is saved to preferences under "USER_TYPE" and kept in
                        // App.userType before the invite row is relabelled from it.
                        App.sharedPreferencesEditor.putInt("USER_TYPE", usertype).apply()
                        App.userType = usertype
                        updateInviteByType(usertype)
                        val code = data.invite_code
                        // An empty or null code leaves the previous inviteCode and stored value in
                        // place. The key is prefixed with App.userId, the same value sent in the
                        // request.
                        if (!(code.isNullOrEmpty())) {
                            inviteCode = code
                            App.sharedPreferencesEditor.putString("${App.userId}USER_INVITE_CODE", code).apply()
                        }
                        val username = data.username
                        tvNick.text = username
                        nickName = username
                        val usernumber = data.usernumber
                        tvId.text = getString(R.string.compose_id, usernumber)
                        userNumber = usernumber
                        // Only is_buy equal to 1 counts as bought. Any other value overwrites a
                        // true set earlier by UpdateLevelIsBuyEvent.
                        isBought = if (1 == data.is_buy) true else false
                        val headImg = data.headimg
                        // Each regex must match the whole string, so any headimg beginning with
                        // "http", including "https" ones, is used unchanged. Something like
                        // "avatar/1.png" instead goes through ImageUtil.convertImageUrl with both
                        // sizes taken from the x108 dimension.
                        if (!headImg.matches("http([\\d\\D])*".toRegex()) && !headImg.matches("https([\\d\\D])*".toRegex())) {
                            val imgUrl = ImageUtil.convertImageUrl(headImg, CommonUtil.getDimensionPixelSize(R.dimen.x108), CommonUtil.getDimensionPixelSize(R.dimen.x108))
                            avatarUrl = imgUrl
                        } else {
                            avatarUrl = headImg
                        }
                        // Whichever URL was chosen is also kept in avatarUrl, so the profile
                        // screen gets the same address that is displayed here.
                        ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar, ImageLoaderOptions.roundedOptions)
                    }
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, code: Int) {
                super.onCacheSuccess(s, call, code)
                // A cached body is routed through onSuccess with a null Response, so cached and
                // fresh data fill the screen the same way; onSuccess never reads the response
                // argument.
                onSuccess(s, call, null, code)
            }
        }, this)
    }

    /**
     * Type 1 gets the friends wording and shows coins only under dollar pricing. Type 2 gets the
     * students wording and always hides coins. Any other type leaves both labels as they were.
     */
    private fun updateInviteByType(userType: Int) {
        if (userType == 1) {
            tvInvite.setText(R.string.invite_friends)
            if (App.isDollarPrice()) {
                tvInviteCoins.visibility = View.VISIBLE
            } else {
                tvInviteCoins.visibility = View.GONE
            }
        } else if (userType == 2) {
            tvInvite.setText(R.string.invite_students)
            tvInviteCoins.visibility = View.GONE
        }
    }

    private fun showLoggedOutInfo() {
        // While logged out, both the nickname and the ID lines show the same "login/sign up" text.
        tvNick.text = getString(R.string.login) + "/" + getString(R.string.sign_up)
        tvId.text = getString(R.string.login) + "/" + getString(R.string.sign_up)
        ivAvatar.setImageResource(R.drawable.avatar)
    }

    override fun initData() {
        super.initData()

        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        rlAvatar.setOnClickListener(this)
        rlMyAchievements.setOnClickListener(this)
        rlMyWordList.setOnClickListener(this)
        rlCoupons.setOnClickListener(this)
        rlPremiumCourses.setOnClickListener(this)
        rlInvite.setOnClickListener(this)
        rlApplyTeacher.setOnClickListener(this)
        rlFeedback.setOnClickListener(this)
        rlAboutUs.setOnClickListener(this)
        rlSettings.setOnClickListener(this)
        rlDeveloperOptions.setOnClickListener(this)
    }

    override fun onClick(v: View) {

        // Login state is checked at tap time rather than when the view was built, so a login or
        // logout in between changes where the tap goes.
        if (App.isLogin()) {
            handleLoggedInClick(v)
        } else {
            handleLoggedOutClick(v)
        }
    }

    private fun handleLoggedOutClick(v: View) {
        when (v.id) {
            // These nine rows all open the login screen when no user is signed in.
            R.id.rlAvatar, R.id.rlMyAchievements, R.id.rlMyWordList, R.id.rlCoupons, R.id.rlPremiumCourses, R.id.rlInvite, R.id.rlApplyTeacher, R.id.rlFeedback, R.id.rlSettings -> CommonUtil.startActivity(activity as Context?, NewLoginActivity::class.java)
            // Developer Options opens DeveloperOptionActivity directly without a login.
            R.id.rlDeveloperOptions -> CommonUtil.startActivity(activity as Context?, DeveloperOptionActivity::class.java) // Developer Options - 即便没有登录，此选项也要能够正常使用
            R.id.rlAboutUs -> {
                // About Us opens the same screen and reports the same click whether or not a user
                // is logged in.
                CommonUtil.startActivity(activity as Context?, AboutUsActivity::class.java)
                reportClick("LeftV_AboutUs")
            }
        }
    }

    private fun handleLoggedInClick(v: View) {
        when (v.id) {
            R.id.rlAvatar -> {
                // If the user info response has not arrived yet, these extras are empty strings.
                val intent = Intent(activity as Context?, MyProfileActivity::class.java)
                intent.putExtra("imgURL", avatarUrl)
                intent.putExtra("NICK", nickName)
                intent.putExtra("NUMBER", userNumber)
                startActivity(intent)
                reportClick("LeftV_Person")
            }
            R.id.rlMyAchievements -> CommonUtil.startActivity(activity as Context?, AchievementActivity::class.java)
            R.id.rlMyWordList -> CommonUtil.startActivity(activity as Context?, MyWordListActivity::class.java)
            R.id.rlPremiumCourses -> {
                // For example, a user whose last response had is_buy 0 sees MemberIntroActivity.
                // After UpdateLevelIsBuyEvent the same tap opens SubscriptionActivity.
                if (!isBought) {
                    CommonUtil.startActivity(activity as Context?, MemberIntroActivity::class.java)
                } else {
                    CommonUtil.startActivity(activity as Context?, SubscriptionActivity::class.java)
                }
                reportClick("LeftV_Subscription")
            }
            R.id.rlCoupons -> CommonUtil.startActivity(activity as Context?, CouponsActivity::class.java)
            R.id.rlInvite -> CommonUtil.startActivity(activity as Context?, ShareActivity::class.java)
            R.id.rlApplyTeacher -> {
            }
            R.id.rlFeedback -> {
                CommonUtil.startActivity(activity as Context?, FeedbackActivity::class.java)
                reportClick("LeftV_Contact")
            }
            R.id.rlAboutUs -> {
                CommonUtil.startActivity(activity as Context?, AboutUsActivity::class.java)
                reportClick("LeftV_AboutUs")
            }
            R.id.rlSettings -> {
                CommonUtil.startActivity(activity as Context?, SettingActivity::class.java)
                reportClick("LeftV_Setting")
            }
            R.id.rlDeveloperOptions -> CommonUtil.startActivity(activity as Context?, DeveloperOptionActivity::class.java)
        }
    }

    private fun updateDeveloperOptions() {
        // The spacer and the row are toggled together, so they never show separately.
        if (DeveloperConfig.isDebug) {
            spaceDeveloperOptions.visibility = View.VISIBLE
            rlDeveloperOptions.visibility = View.VISIBLE
        } else {
            spaceDeveloperOptions.visibility = View.GONE
            rlDeveloperOptions.visibility = View.GONE
        }
    }

    private fun reportClick(onUmengClick: String) {
        val map = ArrayList<String>()
        map.add("LeftViewStruct")// 发生事件的名称
        map.add(onUmengClick)
        // Sends the two-element list, the number 10 and the click name as label to
        // MobclickAgent.onEvent, using the hosting activity as context.
        MobclickAgent.onEvent(activity as Context?, map, 10, onUmengClick)
    }

    /**
     * 当左侧菜单里的头像或昵称有变化后，该方法会被触发，以刷新该页面的相关信息
     *
     * @param event 自定义的 event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UpdateLeftUserInfo) {
        // Path and nickname are checked separately, so an event carrying only a new nickname
        // leaves the avatar untouched, and null or empty values are ignored.
        val path = event.path
        val nick = event.nick
        LogUtil.infoWithTag(logTag, "接收到path==:$path")
        LogUtil.infoWithTag(logTag, "接收到nick==:$nick")
        if (!TextUtils.isEmpty(path)) {
            LogUtil.infoWithTag(logTag, "aaa更换头像======")
            // Updating avatarUrl keeps the extra passed to MyProfileActivity in step with the
            // image now shown.
            avatarUrl = path
            ImageLoader.getInstance().displayImage(path, ivAvatar, ImageLoaderOptions.roundedOptions)
        }
        if (!TextUtils.isEmpty(nick)) {
            LogUtil.infoWithTag(logTag, "aaa更换昵称======")
            nickName = nick
            tvNick.text = nickName
        }
    }

    /**
     * 更新个人信息的事件，登录或退出操作之后触发
     *
     * @param event 更新的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UpdateUserInfoEvent) {
        // 登录和退出
        if (event.isLogin) {
            LogUtil.infoWithTag(logTag, "登录操作成功，更新 MeFragment 的个人信息")
            // The request is only sent if App.isLogin() is already true when the login event
            // arrives.
            if (App.isLogin()) {
                requestUserInfo()
            }
        } else {// 退出
            LogUtil.infoWithTag(logTag, "退出操作成功")
            // Only the visible text and avatar are reset. The cached nickName, userNumber,
            // avatarUrl and isBought keep their old values, which logged-out clicks never read.
            showLoggedOutInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.RefreshUserInfoEvent) {
        // A refresh request is sent only for a logged-in user and is dropped otherwise.
        if (App.isLogin()) {
            requestUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.UpdateLevelIsBuyEvent) {
        // The flag flips locally without a server round trip, so the next premium tap opens
        // SubscriptionActivity until a later response rewrites it.
        this.isBought = true
    }
}
