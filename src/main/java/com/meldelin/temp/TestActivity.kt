/*
 * Shows three tone views on a test screen. Each view gets standard tone 1, 2 or 3, the same stroke
 * color resource and its own five-value confidence array, then a delayed redraw.
 */
package com.meldelin.temp

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.meldelin.R
import com.meldelin.ui.widget.chisheng.ToneView

class TestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        setupToneViews()
    }

    private fun setupToneViews() {
        val toneView1 = findViewById<View>(R.id.tone1) as ToneView
        toneView1.setStandardTone(1)
        toneView1.setStokeColor(R.color.colorTopicYellow)
        // Only the second and third values differ across the three arrays. The first and last
        // values are 0.0 and the fourth is 3.0 in each one.
        toneView1.setUserConfidence(doubleArrayOf(0.0, 120.0, 12.0, 3.0, 0.0))
        toneView1.redrawDelayed()

        val toneView2 = findViewById<View>(R.id.tone2) as ToneView
        toneView2.setStandardTone(2)
        toneView2.setStokeColor(R.color.colorTopicYellow)
        toneView2.setUserConfidence(doubleArrayOf(0.0, 15.0, 150.0, 3.0, 0.0))
        toneView2.redrawDelayed()

        val toneView3 = findViewById<View>(R.id.tone3) as ToneView
        toneView3.setStandardTone(3)
        toneView3.setStokeColor(R.color.colorTopicYellow)
        toneView3.setUserConfidence(doubleArrayOf(0.0, 120.0, 150.0, 3.0, 0.0))
        toneView3.redrawDelayed()
    }
}
