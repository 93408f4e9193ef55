/*
 * Shows one lesson's vocabulary as two lists, basic and supplementary, each with its own
 * EachWordListAdapter and RecyclerView, and two tab labels that switch which list is visible.
 * initData creates the AudioPlayer and sends two WordsUnitProtocol requests: one fills the basic
 * adapter and the other fills the supplementary one. If a load is not accepted, onAfter shows the
 * load-error toast. Tapping a row's audio sets the player's uri and prepares it, and onPrepared2
 * then starts playback. Collect toggles from either list go through toggleWordCollection, which
 * reverts the row through toggleCollect whenever the server does not report success.
 */
package com.meldelin.ui.learn

import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.adapter.EachWordListAdapter
import com.meldelin.engine.AudioPlayer
import com.meldelin.global.App
import com.meldelin.protocol.AddWordsProtocol
import com.meldelin.protocol.CancelCollectWordsProtocol
import com.meldelin.protocol.RequestBean.AddWordsRequest
import com.meldelin.protocol.RequestBean.CancelCollectWordsRequest
import com.meldelin.protocol.RequestBean.WordsUnitRequest
import com.meldelin.protocol.ResponseBean.CommitResponse
import com.meldelin.protocol.ResponseBean.WordsUnitResponse
import com.meldelin.protocol.WordsUnitProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.DividerDecoration
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import okhttp3.Call
import okhttp3.Response

/**
 * 单课词汇界面.
 */
class EachLessonVocabularyActivity : BaseActivity(), AudioPlayer.Callback {

    /**
     * Created in initData and set to null in onDestroy. The audio listeners reach it with ?., so a
     * tap while it is null does nothing.
     */
    private var audioPlayer: AudioPlayer?  = null

    override fun getLayoutId(): Int {
        return R.layout.activity_each_lesson_vocabulary
    }

    private val tag = "EachLessonVocabularyActivity"
    /**
     * Read lazily, on first use in the load requests. It falls back to -1 when the extra is
     * missing, and that value is still sent to the server.
     */
    private val lessonId by lazy { intent.getIntExtra("LESSON_ID", -1) }
    /**
     * A missing extra becomes an empty title rather than null.
     */
    private val lessonName by lazy { intent.getStringExtra("LESSON_NAME") ?: "" }
    /**
     * The two lists use separate adapter instances. toggleWordCollection picks which one to revert
     * through its isBasic flag.
     */
    private val basicWordAdapter by lazy { EachWordListAdapter(this) }
    private val supplWordAdapter by lazy { EachWordListAdapter(this) }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvLessonName).text = lessonName
        setupRecyclerViews()
    }

    /**
     * Both lists get the same layout manager and divider. Which one shows at start comes from the
     * layout; after that the tab click handlers set visibility.
     */
    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.rvBasic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBasic).addItemDecoration(DividerDecoration(this))
        findViewById<RecyclerView>(R.id.rvBasic).adapter = basicWordAdapter

        findViewById<RecyclerView>(R.id.rvSuppl).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSuppl).addItemDecoration(DividerDecoration(this))
        findViewById<RecyclerView>(R.id.rvSuppl).adapter = supplWordAdapter
    }

    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The adapter hands over the audio address as a string. Playback does not start here; it
        // starts in onPrepared2 once prepare completes. Every tap replaces the uri and prepares
        // again.
        basicWordAdapter.setAudioListener {
            audioPlayer?.uri = Uri.parse(it)
            audioPlayer?.prepare()
        }

        supplWordAdapter.setAudioListener {
            audioPlayer?.uri = Uri.parse(it)
            audioPlayer?.prepare()
        }

        // The word id is turned into a string for the request. The flag passed in is the state to
        // set (true calls the add endpoint). The position is kept so that a failed call can revert
        // that same row.
        basicWordAdapter.setCollectListener { wordId, collect, position ->
            EachLessonVocabularyActivity@toggleWordCollection(isBasic = true, wordId = "$wordId", collect = collect, position = position)
        }

        supplWordAdapter.setCollectListener { wordId, collect, position ->
            EachLessonVocabularyActivity@toggleWordCollection(isBasic = false, wordId = "$wordId", collect = collect, position = position)
        }

        // The two tab handlers mirror each other. The selected tab gets white text and the yellow
        // background, and its list is VISIBLE. The other tab gets gray text, its background is
        // cleared with resource 0, and its list becomes INVISIBLE, so it keeps its layout space.
        findViewById<TextView>(R.id.tv_basic).setOnClickListener {
            findViewById<RecyclerView>(R.id.rvBasic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_basic).setTextColor(getColor2(R.color.colorWhite))
            findViewById<TextView>(R.id.tv_basic).setBackgroundResource(R.drawable.bg_wordbook_yellow)

            findViewById<RecyclerView>(R.id.rvSuppl).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_suppl).setTextColor(getColor2(R.color.colorTextGray))
            findViewById<TextView>(R.id.tv_suppl).setBackgroundResource(0)
        }

        findViewById<TextView>(R.id.tv_suppl).setOnClickListener {
            findViewById<RecyclerView>(R.id.rvBasic).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_basic).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_basic).setTextColor(getColor2(R.color.colorTextGray))

            findViewById<RecyclerView>(R.id.rvSuppl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_suppl).setBackgroundResource(R.drawable.bg_wordbook_yellow)
            findViewById<TextView>(R.id.tv_suppl).setTextColor(getColor2(R.color.colorWhite))
        }

    }
    
    override fun initData() {
        super.initData()
        audioPlayer = AudioPlayer(this)
        audioPlayer?.setCallback(this)
        loadBasicWords()
        loadSupplWords()
    }

    /**
     * loadSuccess is captured by the callback. It becomes true only when the code is 20200 and
     * data is non-null. A code that handleLogoutCode accepts leaves it false, so onAfter still
     * shows the error toast.
     */
    private fun loadBasicWords() {
        var loadSuccess = false
        // The third argument is 1 here and 2 in loadSupplWords. The list that comes back fills the
        // basic adapter.
        WordsUnitProtocol(WordsUnitRequest(App.userId, lessonId, 1)).send(object : StringDialogCallback(this) {
            override fun onSuccess(response: String?, call: Call?, response2: Response?, requestId: Int) {
                logInfo(this@EachLessonVocabularyActivity.tag, "基础词汇列表返回结果：  $response")
                val wordsUnitResponse = parseResponse(WordsUnitResponse::class.java, response)
                if (wordsUnitResponse != null && !handleLogoutCode(wordsUnitResponse.code)) {
                    if (wordsUnitResponse.code == 20200) {
                        wordsUnitResponse.data?.let {
                            loadSuccess = true
                            this@EachLessonVocabularyActivity.basicWordAdapter.setItems(it)
                        }
                    }
                }
            }

            // A cached body goes through the same onSuccess path with no raw Response. So a cache
            // hit can set loadSuccess and fill the list too.
            override fun onCacheSuccess(response: String?, call: Call?, requestId: Int) {
                super.onCacheSuccess(response, call, requestId)
                onSuccess(response, call, null, requestId)
            }

            // Runs after the request ends, whether it succeeded or failed. An exception, an
            // unparsable body, another code or null data all end up in the toast.
            override fun onAfter(response: String?, e: Exception?, requestId: Int) {
                super.onAfter(response, e, requestId)
                if (!loadSuccess) {
                    showToastRes(R.string.msg_load_error)
                }
            }

        }, this@EachLessonVocabularyActivity)
    }

    private fun loadSupplWords() {
        var loadSuccess = false
        // Uses a plain StringCallback rather than StringDialogCallback, unlike the other requests
        // in this class.
        WordsUnitProtocol(WordsUnitRequest(App.userId, lessonId, 2)).send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call?, response2: Response?, requestId: Int) {
                logInfo(this@EachLessonVocabularyActivity.tag, "补充词汇词汇列表返回结果：  $response")
                val wordsUnitResponse = parseResponse(WordsUnitResponse::class.java, response)
                if (wordsUnitResponse != null) {
                    // Here a code that handleLogoutCode accepts counts as loaded. The generic
                    // error toast is therefore suppressed, while the list stays unchanged.
                    if (handleLogoutCode(wordsUnitResponse.code)) {
                        loadSuccess = true
                    } else {
                        if (wordsUnitResponse.code == 20200) {
                            wordsUnitResponse.data?.let {
                                loadSuccess = true
                                supplWordAdapter.setItems(it)
                            }
                        }
                    }

                }
            }

            override fun onCacheSuccess(response: String?, call: Call?, requestId: Int) {
                super.onCacheSuccess(response, call, requestId)
                onSuccess(response, call, null, requestId)
            }

            override fun onAfter(response: String?, e: Exception?, requestId: Int) {
                super.onAfter(response, e, requestId)
                if (!loadSuccess) {
                    showToastRes(R.string.msg_load_error)
                }
            }
        }, this@EachLessonVocabularyActivity)
    }

    /**
     * success and codeError are shared between onSuccess and onAfter of the one request. For
     * example, say a tap asks to collect row 3 of the supplementary list and the reply's code is
     * neither 20200 nor one that handleLogoutCode accepts. onAfter then shows the load-error toast
     * and calls supplWordAdapter.toggleCollect(3).
     */
    private fun toggleWordCollection(isBasic: Boolean, wordId: String, collect: Boolean, position : Int) {
        var success = false
        var codeError = false
        if (collect) { // 调用收藏接口
            // AddWordsRequest takes the user, the word id as a string, and a constant 1. The
            // cancel request below takes only the user and the word id.
            AddWordsProtocol(AddWordsRequest(App.userId, wordId, 1)).send(object : StringDialogCallback(this) {
                override fun onSuccess(response: String?, call: Call?, response2: Response?, requestId: Int) {
                    logInfo(this@EachLessonVocabularyActivity.tag, "收藏生词返回结果：  $response")
                    val commitResponse = parseResponse(CommitResponse::class.java, response)
                    if (commitResponse != null) {
                        when {
                            // Checked before 20200, so a code that handleLogoutCode accepts never
                            // counts as success.
                            handleLogoutCode(commitResponse.code) -> codeError = true
                            commitResponse.code == 20200 -> success = true
                        }

                    }
                }

                // Reverts the row's toggle on anything but success. The generic toast is skipped
                // when handleLogoutCode accepted the code.
                override fun onAfter(response: String?, e: Exception?, requestId: Int) {
                    super.onAfter(response, e, requestId)
                    if (success) {
                        showToastRes(R.string.collect_word_success)
                    } else {
                        if (!codeError) {
                            showToastRes(R.string.msg_load_error)
                        }
                        // 加载失败, 将收藏状态还原掉
                        if (isBasic) {
                            basicWordAdapter.toggleCollect(position)
                        } else {
                            supplWordAdapter.toggleCollect(position)
                        }
                    }
                }

            }, this@EachLessonVocabularyActivity)
        } else {
            // Follows the same success and revert rules as the add branch. Only the success toast
            // differs.
            CancelCollectWordsProtocol(CancelCollectWordsRequest(App.userId, wordId)).send(object : StringDialogCallback(this) {
                override fun onSuccess(response: String?, call: Call?, response2: Response?, requestId: Int) {
                    logInfo(this@EachLessonVocabularyActivity.tag, "取消收藏生词返回结果：  $response")
                    val commitResponse = parseResponse(CommitResponse::class.java, response)
                    if (commitResponse != null) {
                        when {
                            handleLogoutCode(commitResponse.code) -> codeError = true
                            commitResponse.code == 20200 -> success = true
                        }

                    }
                }

                // Any outcome except code 20200 flips the row back through toggleCollect. A parse
                // failure or a network error shows the generic toast as well.
                override fun onAfter(response: String?, e: Exception?, requestId: Int) {
                    super.onAfter(response, e, requestId)
                    if (success) {
                        showToastRes(R.string.cancel_collect_word_success)
                    } else {
                        if (!codeError) {
                            showToastRes(R.string.msg_load_error)
                        }
                        // 加载失败, 将收藏状态还原掉
                        if (isBasic) {
                            basicWordAdapter.toggleCollect(position)
                        } else {
                            supplWordAdapter.toggleCollect(position)
                        }
                    }
                }

            }, this@EachLessonVocabularyActivity)
        }
    }

    /**
     * Of the AudioPlayer callbacks, only onPrepared2 acts; the rest are left empty.
     */
    override fun onStarted(player: AudioPlayer, playWhenReady: Int) {
    }

    override fun onPaused(player: AudioPlayer, playWhenReady: Int) {
    }

    override fun onPreparing(player: AudioPlayer, playWhenReady: Int) {
    }

    /**
     * Starts as soon as preparation finishes. Each audio tap therefore plays right away, without a
     * separate start step.
     */
    override fun onPrepared2(player: AudioPlayer, playWhenReady: Int) {
        player.start()
    }

    override fun onBuffering(currDuration: Int, totalDuration: Int) {
    }

    override fun onError2(player: AudioPlayer, e: Exception, playWhenReady: Int) {
    }

    override fun onProgress(player: AudioPlayer, currDuration: Int, totalDuration: Int, bufferingPercent: Int) {
    }

    override fun onCompleted(player: AudioPlayer, playWhenReady: Int) {
    }

    /**
     * Stops playback before dropping the reference. That way audio does not keep going after the
     * screen is gone, and later listener calls find a null player.
     */
    override fun onDestroy() {
        audioPlayer?.stop()
        audioPlayer = null
        super.onDestroy()
    }
}
