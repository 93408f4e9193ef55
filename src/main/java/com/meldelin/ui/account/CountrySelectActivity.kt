/*
 * Shows a country list fetched from the server under sticky letter headers and returns the tapped
 * country's name and dialing code to the caller. loadCountries handles both network and cached
 * responses. On code 20200 with data, it puts the hot countries first and gives the list to the
 * adapter, together with the stored selection. Tapping a row writes the name and code to
 * Preference-backed properties and then finishes with RESULT_OK. The quick index bar scrolls to
 * the position the adapter reports for a letter. initViews must create the adapter and layout
 * manager before initListeners attaches listeners to them.
 */
package com.meldelin.ui.account

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.meldelin.R
import com.meldelin.adapter.CountryListAdapter
import com.meldelin.global.App
import com.meldelin.protocol.CountryProtocol
import com.meldelin.protocol.RequestBean.CountryRequest
import com.meldelin.protocol.ResponseBean.CountryResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.DividerDecoration
import com.meldelin.ui.widget.QuickIndexBar
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_country_select.*
import okhttp3.Call
import okhttp3.Response

class CountrySelectActivity : BaseActivity() {
    private val tag = "CountrySelectActivity"

    override fun getLayoutId(): Int = R.layout.activity_country_select

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.country)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = CountryListAdapter(this)
        layoutManager = LinearLayoutManager(this)
        rvCountry.layoutManager = layoutManager
        rvCountry.adapter = adapter
        val headersDecoration = StickyRecyclerHeadersDecoration(
                adapter as StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>)
        rvCountry.addItemDecoration(headersDecoration)
        rvCountry.addItemDecoration(DividerDecoration(this))
    }

    override fun initData() {
        super.initData()
        loadCountries()
    }

    private fun loadCountries() {
        // Captured by the callback; it stays false unless a response parses with code 20200 and
        // non-null data, and onAfter then shows the load-error toast.
        var loaded = false
        CountryProtocol(
                CountryRequest(App.userId)
        ).send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, httpResponse: Response?, id: Int) {
                logInfo(tag, "国家列表的返回结果：  $s")

                // A body that does not parse returns quietly; the missing data is reported only
                // through the loaded check in onAfter.
                val response: CountryResponse = parseResponse(CountryResponse::class.java, s)
                        ?: return

                if (response.code == 20200 && response.data != null) {
                    loaded = true

                    val result = sortCountries(response.data!!)
                    adapter.items = result
                    // Marks the stored country. It is "United States of America" when nothing has
                    // been saved yet.
                    adapter.selectedCountry = countryName
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                super.onCacheSuccess(s, call, id)

                // A cached body goes through the same parsing path with no HTTP response. A good
                // cache hit sets loaded, so onAfter will not toast for this callback.
                onSuccess(s, call, null, id)
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)

                if (!loaded) showToastRes(R.string.msg_load_error)
            }
        }, this
        )
    }

    private lateinit var adapter: CountryListAdapter
    private lateinit var layoutManager: LinearLayoutManager


    override fun initListeners() {
        super.initListeners()

        iv_back.setOnClickListener { finish() }

        adapter.setOnItemClickListener(object : CountryListAdapter.OnItemClickListener {
            override fun onClick(country: CountryResponse.DataBean) {
                // Assigning these delegated properties saves them under COUNTRY_NAME and
                // COUNTRY_CODE.
                countryName = country.country_name
                countryCode = country.country_code_number

                val intent = Intent()
                intent.putExtra("CHANGE_COUNTRY", country.country_name)
                intent.putExtra("CHANGE_COUNTRY_CODE", country.country_code_number)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })


        quickIndexBar.setOnLetterUpdateListener(object : QuickIndexBar.OnLetterUpdateListener {
            override fun onLetterSelected(letter: String) {
                val position = adapter.getPositionForLetter(letter)
                // The adapter returns -1 when no row matches the letter, and the tap is then
                // ignored.
                if (position != -1) {
                    // Offset 0 puts the matching row flush with the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

        })
    }

    private fun getInitialLetter(country: String): String {
        // Both hot countries get "☆" so they share one header group. Others use their first
        // character, so "France" gives "F", and an empty name gives "#".
        return when (country) {
            "China" -> "☆"
            "United States of America" -> "☆"
            else -> if (country.isNotEmpty()) {
                country.substring(0, 1)
            } else "#"
        }
    }

    private val hotCountries = arrayListOf(
            "China", "United States of America"
    )

    // Hot countries are moved to the top, keeping their original order
    private fun sortCountries(countries: List<CountryResponse.DataBean>)
            : ArrayList<Pair<String, CountryResponse.DataBean>> {
        val result = arrayListOf<Pair<String, CountryResponse.DataBean>>()

        // Collects the hot entries in the order the server sent them, apart from all the others.
        val debugCountries = arrayListOf<Pair<String, CountryResponse.DataBean>>()
        countries.forEach {
            val pair = Pair(getInitialLetter(it.country_name), it)
            if (hotCountries.contains(it.country_name)) debugCountries.add(pair)
            else result.add(pair)
        }
        // Each hot entry is inserted at index 0, going from last to first. With China then USA
        // found, USA goes in first and China lands before it, giving China, USA, then the rest in
        // server order. No alphabetical sort happens here.
        for (i in debugCountries.size - 1 downTo 0) result.add(0, debugCountries[i])
        return result
    }

    /**
     * These defaults are used until a country has been chosen and saved.
     */
    private var countryName by Preference("COUNTRY_NAME", "United States of America")

    private var countryCode by Preference("COUNTRY_CODE", "1")
}
