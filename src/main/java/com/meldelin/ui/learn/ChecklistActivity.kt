/*
 * Shows a lesson's checklist fetched from the server and, when the user leaves through the back
 * key or the complete button, marks the learn record locally and submits the checked items.
 * initData builds the request from App.userId and the LESSON_ID extra and sends it with a dialog
 * callback. On code 20200 the grouped response is flattened into header and item rows for
 * CheckListAdapter. Leaving runs updateLearnRecord, then sendChecklistIds, then finish, while the
 * top back arrow only finishes.
 */
package com.meldelin.ui.learn

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.meldelin.R
import com.meldelin.adapter.CheckListAdapter
import com.meldelin.global.App
import com.meldelin.model.UserLearnRecord
import com.meldelin.protocol.GetCheckListProtocol
import com.meldelin.protocol.RequestBean.GetCheckListRequest
import com.meldelin.protocol.ResponseBean.GetCheckListResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.service.AddChecklistService
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.logDebug
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_checklist.*
import okhttp3.Call
import okhttp3.Response

/**
 * 课程检查清单
 */
class ChecklistActivity : BaseActivity() {

    private val TAG: String = "ChecklistActivity"

    /* 传参 */
    private val lessonId: Int by lazy { intent.getIntExtra("LESSON_ID", -1) }

    private lateinit var callback: StringDialogCallback
    /**
     * Stays null until a successful response arrives, and while null sendChecklistIds submits
     * nothing.
     */
    private var adapter: CheckListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_checklist
    }

    override fun initViews() {
        super.initViews()
        tv_title.text = getString(R.string.checklist)
    }

    override fun initListeners() {
        super.initListeners()
        // 回退按钮
        iv_back.setOnClickListener { finish() }

        // Unlike the top back arrow, this records completion and submits selections before
        // closing.
        btnLessonCompleted.setOnClickListener { completeLesson() }
    }

    /**
     * Super is not called, so the back key always goes through completeLesson, which closes the
     * screen itself.
     */
    override fun onBackPressed() {
        completeLesson()
    }

    private fun completeLesson() {
        updateLearnRecord()//完成课程
        sendChecklistIds()
        finish()
    }

    /**
     * 更新本地数据库
     */
    private fun updateLearnRecord() {
        val realm = Realm.getDefaultInstance()
        // Only the first record for the current user is changed, and when none exists nothing is
        // written.
        var record: UserLearnRecord? = realm.where(UserLearnRecord::class.java).equalTo("userId", App.userId).findFirst() as UserLearnRecord?
        record?.apply {
            realm.beginTransaction()

            // Writes to a managed Realm object must happen inside the open transaction.
            step = 1

            realm.commitTransaction()
        }
        // Runs whether or not a record was found, closing the instance opened above.
        realm.close()
    }

    override fun initData() {
        super.initData()
        initCallback()
        val req = GetCheckListRequest(App.userId, lessonId)
        val protocol = GetCheckListProtocol(req)
        protocol.send(callback, this)
    }

    private fun initCallback() {
        callback = object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call, response: Response?, i: Int) {
                // A null or empty body is ignored, leaving the list empty and the adapter null.
                if (s.isNullOrEmpty()) return
                val r = parseResponse(GetCheckListResponse::class.java, s)
                if (r == null || handleLogoutCode(r.code)) return
                // Any other code leaves the list unset.
                if (r.code == 20200) {
                    val dataBeanList = flattenListData(r.data)
                    // 给adapter赋值
                    lv_checklist.setLayoutManager(LinearLayoutManager(this@ChecklistActivity))
                    adapter = CheckListAdapter(this@ChecklistActivity, dataBeanList)
                    lv_checklist.adapter = adapter
                }
            }
        }
    }

    /**
     * Example: groups [[a,b],[c]] become [header(a.title), a, b, header(c.title), c]. Items are
     * marked view_type 1 in place, while headers keep the constructor's value, so the adapter can
     * tell rows apart. Empty groups add no header.
     */
    private fun flattenListData(listData: List<GetCheckListResponse.ListData>): List<GetCheckListResponse.ListData.DataBean> {
        val dataBeanList = ArrayList<GetCheckListResponse.ListData.DataBean>()
        for ((data) in listData) {
            if (!data.isEmpty()) {
                // 每组前面插入一个以第一项标题为内容的分组头
                val header = GetCheckListResponse.ListData.DataBean(0, title = data[0].title)
                dataBeanList.add(header)
                for (bean in data) {
                    bean.view_type = 1
                    dataBeanList.add(bean)
                }
            }
        }
        return dataBeanList
    }

    /**
     * 提交已选好的清单项
     */
    private fun sendChecklistIds() {
        // Nothing is sent when the checklist never loaded.
        if (adapter == null) return

        // 拿到选中的id列表，并将其拼接成逗号分隔的字符串
        val checklistIds = adapter!!.getCheckedIds()
        if (checklistIds == null) {
            return
        } else {
            logDebug(TAG, "New checklist ids:  $checklistIds")
            val checklistIdsBuilder = StringBuilder()
            for (i in checklistIds.indices) {
                // Each id is converted with toInt, and ids 3 and 7 join to "3,7" with no trailing
                // comma. An empty list yields an empty string and the service is still started.
                checklistIdsBuilder.append(checklistIds[i]!!.toInt())
                if (i != checklistIds.size - 1) {
                    checklistIdsBuilder.append(",")
                }
            }
            val checklistIdsList = checklistIdsBuilder.toString()

            startChecklistService(checklistIdsList)
        }

    }

    /**
     * 启动提交检查清单的服务
     */
    private fun startChecklistService(newChecklistIds: String) {
        val intent = Intent(this@ChecklistActivity, AddChecklistService::class.java)
        // The service receives the same lesson id this screen was opened with, including -1 when
        // the extra was absent.
        intent.putExtra("LESSON_ID", lessonId)
        intent.putExtra("CHECKLIST_IDS_STRING", newChecklistIds)
        startService(intent)
    }

}
