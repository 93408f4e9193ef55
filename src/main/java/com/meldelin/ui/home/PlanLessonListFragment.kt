/*
 * Shows the lessons of one level as a list with sticky headers inside the plan customizing screen,
 * fetching them from the server through UnitProtocol. initView sets up the list only on its first
 * call and reloads the lessons on every call, and an EventBus event can also trigger a reload for
 * this page or its neighbours. The adapter is given the host activity's checked lesson ids, so the
 * host must be a CustomizePlanActivity. The fragment stays registered on the event bus from
 * onCreate to onDestroy.
 */
package com.meldelin.ui.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.callback.StringCallback
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.meldelin.R
import com.meldelin.adapter.PlanLessonListAdapter
import com.meldelin.event.UpdatePlanLessonListEvent
import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.UnitRequest
import com.meldelin.protocol.ResponseBean.UnitResponse
import com.meldelin.protocol.UnitProtocol
import com.meldelin.ui.BaseFragment
import com.meldelin.ui.subscription.CustomizePlanActivity
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.fragment_lesson_list.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程安排页中的课程列表Fragment
 *
 */
class PlanLessonListFragment : BaseFragment() {
    private var initialized = false //列表只在首次initView时初始化
    private val tag = "PlanLessonListFragment"
    private val adapter by lazy { PlanLessonListAdapter(activity) }
    /**
     * Both values are read from the arguments bundle; levelId selects the lessons requested, and
     * index is only compared with event indexes in onEvent.
     */
    private val levelId by lazy { arguments.getInt("LEVEL_ID") }
    private val index by lazy { arguments.getInt("INDEX") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, even while its view is destroyed and rebuilt.
        EventBus.getDefault().register(this)
    }

    /**
     * 生命周期：onAttach()-->onCreate()-->onCreateView()-->onViewCreated()-->onActivityCreated()-->
     *          onStart()-->onResume()-->onPause()-->onDestroyView()[view清除]-->onDestroy()[fragment清除]-->onDetach()
     */

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lesson_list, container, false)
    }

    override fun initView() {
        if (!initialized) {
            initialized = true
            setupRecyclerView()
            // The cast fails unless the host activity is a CustomizePlanActivity.
            adapter.checkedLessonIds = (activity as CustomizePlanActivity).checkedLessonIds
        }
        loadLessons()
    }

    private fun setupRecyclerView() {
        rvLesson.layoutManager = LinearLayoutManager(activity)
        rvLesson.adapter = adapter
        rvLesson.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))
    }

    override fun initData() {
        super.initData()
        adapter.setLoadImageListener { position ->
            if (rvLesson != null && rvLesson.scrollState == RecyclerView.SCROLL_STATE_IDLE && rvLesson != null && !rvLesson.isComputingLayout)
                adapter.notifyItemChanged(position)
        }
        adapter.setListener { }
    }

    private fun loadLessons() {
        UnitProtocol(UnitRequest(App.userId, levelId)).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                logInfo(tag, "Lesson list返回数据： $s")
                val resp = parseResponse(UnitResponse::class.java, s)
                // handleLogoutCode sees the code first; when it returns true, the response is not
                // processed further, and only code 20200 updates the list.
                if (resp != null && !handleLogoutCode(resp.code)) {
                    when (resp.code) {
                        20200 -> {
                            val data = resp.data
                            if (data != null && data.isNotEmpty()) {
                                val dataList = ArrayList<UnitResponse.DataEntity>()
                                // The data is a list of groups, and each group's entries are
                                // appended in order, so [[a,b],[c]] becomes [a,b,c]. If this
                                // yields nothing, the adapter keeps its old list.
                                data.map { it.map { dataList.add(it) } }
                                if (dataList.isNotEmpty()) adapter.units = dataList
                            }
                        }
                    }
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                super.onCacheSuccess(s, call, id)
                // Cached responses go through the same parsing path, with no network Response to
                // pass.
                onSuccess(s, call, null, id)
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)
            }
        }, this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdatePlanLessonListEvent) {
        logInfo(tag, "${event.index}   更新PlanLessonList")
        // Reloads the page at the event's index and its two neighbours, so an event with index 3
        // reloads pages 2, 3 and 4.
        if (index in event.index - 1..event.index + 1) loadLessons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
