/*
 * Shows the grammar points of one lesson. The lesson id and name come from the launching intent,
 * and the lesson's grammar list is requested from the server. Each grammar entry is flattened into
 * typed rows that fill a vertical list through the adapter. The request callbacks share one local
 * flag, and after the request an error toast is shown if no path marked the data as loaded.
 */
package com.meldelin.ui.learn

import android.support.v7.widget.LinearLayoutManager
import com.meldelin.R
import com.meldelin.adapter.EachGrammarAdapter
import com.meldelin.global.App
import com.meldelin.protocol.GrammarProtocol
import com.meldelin.protocol.RequestBean.EachGrammarRequest
import com.meldelin.protocol.ResponseBean.GrammarResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_each_grammar.*
import okhttp3.Call
import okhttp3.Response

class EachGrammarActivity : BaseActivity() {
    private val tag = "EachGrammarActivity"

    /**
     * Falls back to -1 when the extra is missing, and that value is sent in the request unchanged.
     */
    private val lazyLessonId = lazy { intent.getIntExtra("LESSON_ID", -1) }
    private val lazyLessonName = lazy { intent.getStringExtra("LESSON_NAME") ?: "" }
    private val lazyAdapter = lazy { EachGrammarAdapter(this) }

    override fun getLayoutId() = R.layout.activity_each_grammar
    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.grammar)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rvGrammar.layoutManager = LinearLayoutManager(this)
        rvGrammar.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        tvLessonName.text = lessonName
        requestGrammarList()
    }

    private fun requestGrammarList() {
        // Set to true only when the logout code is handled or non-null data reaches the adapter; a
        // 20200 response with null data leaves it false, so onAfter shows the error toast.
        var loaded = false
        GrammarProtocol(EachGrammarRequest(App.userId, lessonId)).send(object : StringDialogCallback(this) {
            override fun onSuccess(data: String?, call: Call?, response: Response?, id: Int) {
                logInfo(tag, "单课的语法列表返回结果：  $data")
                val responseBean = parseResponse(GrammarResponse::class.java, data)
                if (responseBean != null) {
                    if (handleLogoutCode(responseBean.code)) {
                        loaded = true
                    } else if (responseBean.code == 20200) {
                        // 因为有可能虽然成功但是数据是空的
                        val grammar = responseBean.data
                        grammar?.let {
                            loaded = true
                            adapter.dataList = convertToItems(it)
                        }
                    }
                }
            }

            override fun onCacheSuccess(data: String?, call: Call?, id: Int) {
                super.onCacheSuccess(data, call, id)
                // Cached data runs through the same parsing and adapter update, with no HTTP
                // response available.
                onSuccess(data, call, null, id)
            }

            override fun onAfter(data: String?, e: Exception?, id: Int) {
                super.onAfter(data, e, id)
                // Any parse failure, unrecognised code or empty data leaves the flag false and
                // ends here.
                if (!loaded) {
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this)
    }

    // Item types: 1 = title, 2 = example sentence, 3 = translations, 4 = divider
    private fun convertToItems(grammarList: List<GrammarResponse.DataEntity>): ArrayList<Pair<Int, List<String>>> {
        val items = ArrayList<Pair<Int, List<String>>>()
        grammarList.forEach {
            items.add(Pair(1, listOf(it.name, it.translation)))

            var exampleChinese = ArrayList<String>()
            var exampleJapanese = ArrayList<String>()
            it.example.forEach {
                // Index 0 starts a type-2 row and index 1 joins it. Indices 2, 5 and 8 each start
                // a type-3 row, and other indices join the current one. For example, [a,b,c,d,e,f]
                // gives 2:[a,b], 3:[c,d,e] and 3:[f].
                it.forEachIndexed { index, s ->
                    when {
                        index == 0 -> {
                            exampleJapanese = ArrayList()
                            exampleJapanese.add(s)
                            // The row is added before later indices are appended, so later appends
                            // still reach it through the shared list.
                            items.add(Pair(2, exampleJapanese))
                        }
                        index == 1 -> {
                            exampleJapanese.add(s)
                        }
                        index % 3 == 2 -> {
                            exampleChinese = ArrayList()
                            items.add(Pair(3, exampleChinese))
                            exampleChinese.add(s)
                        }
                        else -> {
                            exampleChinese.add(s)
                        }
                    }
                }
            }
            val divider = ArrayList<String>()
            // An empty type-4 row closes every grammar entry.
            items.add(Pair(4, divider))
        }
        return items
    }

    /**
     * These delegate to the lazy holders declared earlier, which are already initialized at this
     * point, so the intent and adapter are only touched on first read.
     */
    private val lessonId: Int by lazyLessonId
    private val lessonName: String by lazyLessonName
    private val adapter: EachGrammarAdapter by lazyAdapter
}
