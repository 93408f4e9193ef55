/*
 * Collects per-question answer records for one lesson log, creating a stem entry on first lookup
 * and letting each answer field be set only once.
 */
package com.meldelin.protocol.RequestBean

import com.meldelin.global.App

class LogBean(
        val user_id: Int = App.userId,
        val level_id: Int,
        val unit_id: Int,
        val lesson_id: Int,
        val lesson_category_id: Int,
        val question_category_id: Int,
        val type: Int
) {

    var stems = mutableListOf<StemEntity>()


    /**
     * Returns the stem with this id, or appends a new one, so repeated lookups share one entry.
     */
    fun findStemById(id: Int) =
            stems.find { it.stem_id == id } ?: StemEntity(id).apply { stems.add(this) }

    class StemEntity(
            val stem_id: Int
    ) {
        /**
         * Every -1 field here is write-once: the first assignment of another value sticks, and
         * later ones are ignored.
         */
        var score: Int = -1//题目分数
            set(value) {
                if (field == -1) field = value
            }
        /**
         * Transient keeps this out of serialization; setting true and then false leaves is_correct
         * at 1.
         */
        @Transient
        var isCorrect: Boolean = false
            set(value) {
                field = value
                is_correct = if (value) 1 else 0
            }
        private var is_correct = -1//是否正确
            set(value) {
                if (field == -1) field = value
            }
        var answer_id: Int = -1
            set(value) {
                if (field == -1) field = value
            }
        private var learntime: Int = -1//答题消耗时间
            set(value) {
                if (field == -1) field = value
            }
        var right_id: Int = -1//正确答案id
            set(value) {
                if (field == -1) field = value
            }

        fun setLearnTime(l: Long): Long {
            val current = System.currentTimeMillis()
            // Whole seconds since l: 12700 − 10000 ms gives 2, and a result of zero or less
            // becomes 1.
            val i = (current - l) / 1000
            this.learntime = if (i <= 0) 1 else i.toInt()
            return current
        }
    }
}
