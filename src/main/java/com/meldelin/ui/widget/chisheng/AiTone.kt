/*
 * Builds pitch-contour samples as quadratic curves over x from 0 to just under 4. Each curve comes
 * either from a fixed tone number or from five percentage weights. Both builders turn five weights
 * into three coefficients through applyCurveMatrix, multiply those by sampleCount/4, and evaluate
 * a·x²+b·x+c at sampleCount evenly spaced x values.
 */
package com.meldelin.ui.widget.chisheng

object AiTone {
    fun buildStandardCurve(sampleCount: Int, tone: Int, offset: Int, raw: Boolean): DoubleArray {
        val out = DoubleArray(sampleCount)
        // With sampleCount 400, step is 0.01 and scale is 100; with zero the array is empty and
        // the loop never runs.
        val step = 4.0 / sampleCount
        val scale = sampleCount * 1.0 / 4.0
        val coeff = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0)
        // Tone 2 gives coefficients (0, 0.5, -1), so at scale 100 the curve is 50x − 100; tones 3
        // and 4 pick other matrix columns, while tones 1 and 5 (and any other value) hit all-zero
        // columns and give a flat line at offset.
        if (tone in 2..5) {
            coeff[tone - 1] = 1.0
        }
        val ab = applyCurveMatrix(coeff)
        for (j in 0 until 3) {
            ab[j] = ab[j] * scale
        }
        var idx = 0
        var x = 0.0
        // The idx guard keeps floating-point drift in x from writing past the array; any slot the
        // loop does not reach stays 0.0.
        while (x < 4.0 && idx < sampleCount) {
            out[idx] = x * x * ab[0] + ab[1] * x + ab[2] + offset
            idx++
            x += step
        }
        // Non-raw output adds a fixed vertical shift for tones 1 to 3 only; other tones are left
        // unshifted.
        if (!raw) {
            when (tone) {
                1 -> for (i in out.indices) out[i] = out[i] + 50.0
                2 -> for (i in out.indices) out[i] = out[i] + 25.0
                3 -> for (i in out.indices) out[i] = out[i] - 25.0
            }
        }
        return out
    }

    fun buildUserCurve(
        confidences: DoubleArray?,
        sampleCount: Int,
        timeShift: Int,
        offset: Int,
        raw: Boolean,
    ): DoubleArray? {
        val out = DoubleArray(sampleCount)
        val step = 4.0 / sampleCount
        val scale = sampleCount * 1.0 / 4.0
        // Any array other than exactly five values returns null.
        if (confidences != null && confidences.size == 5) {
            // Computed before the array is rewritten below, so it uses the original percentage
            // values.
            val avg = confidences[1] * 0.5 + confidences[2] * 0.25 - confidences[3] * 0.25
            // Rotates the array left by one and divides by 100 in place, so the caller's array is
            // changed; the first value lands in index 4, whose matrix column is zero, as is column
            // 0.
            val first = confidences[0] / 100.0
            for (i in 1 until confidences.size) {
                confidences[i - 1] = confidences[i] / 100.0
            }
            confidences[confidences.size - 1] = first
            val ab = applyCurveMatrix(confidences)
            for (j in 0 until 3) {
                ab[j] = ab[j] * scale
            }
            var idx = 0
            var x = 0.0
            while (x < 4.0 && idx < sampleCount) {
                out[idx] = x * x * ab[0] + ab[1] * x + ab[2] + timeShift + offset
                idx++
                x += step
            }
            if (!raw) {
                for (i in out.indices) out[i] = out[i] + avg
            }
        } else {
            return null
        }
        return out
    }

    // Maps the five tone weights onto the three quadratic coefficients of the curve.
    private fun applyCurveMatrix(coeff: DoubleArray): DoubleArray {
        // Columns 0 and 4 are all zero, so only weights 1 to 3 shape the curve.
        val n = arrayOf(
            doubleArrayOf(0.0, 0.0, 0.47, 0.0, 0.0),
            doubleArrayOf(0.0, 0.5, -1.37, -1.0, 0.0),
            doubleArrayOf(0.0, -1.0, 0.0, 2.0, 0.0),
        )
        val result = DoubleArray(3)
        result[0] = coeff[0] * n[0][0] + coeff[1] * n[0][1] + coeff[2] * n[0][2] + coeff[3] * n[0][3] + coeff[4] * n[0][4]
        result[1] = coeff[0] * n[1][0] + coeff[1] * n[1][1] + coeff[2] * n[1][2] + coeff[3] * n[1][3] + coeff[4] * n[1][4]
        result[2] = coeff[0] * n[2][0] + coeff[1] * n[2][1] + coeff[2] * n[2][2] + coeff[3] * n[2][3] + coeff[4] * n[2][4]
        return result
    }
}
