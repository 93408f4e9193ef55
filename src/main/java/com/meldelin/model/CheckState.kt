package com.meldelin.model

/**
 * 检验答案的状态
 */
object CheckState {
    /**
     * 建议值：-3
     */
    const val NONE = -3

    /**
     * 建议值：-2
     */
    const val DISABLE_CHECK = -2
    /**
     * 建议值：-1
     */
    const val DISABLE_CONTINUE = -1

    /**
     * 建议值：0
     */
    const val ENABLE_CHECK = 0
    /**
     * 建议值：1
     */
    const val ENABLE_CONTINUE = 1
    /**
     * 建议值：2
     */
    const val PASS = 2
    /**
     * 建议值：3
     */
    const val COMPLETED = 3
}
