/*
 * Models an achievements response: a nullable data section holding skill capacities, learning time
 * per weekday and a list of lesson scores. The capacity values and each score are clamped to
 * 0..100 when read. The stored field keeps the raw value. Every field is a mutable var with a
 * default, so the objects can be created empty and filled in afterwards.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class AchievementsResponse : BaseResponse(){
    /**
     * Stays null until it is assigned, so callers must null-check it before reading any section.
     */
    var data: DataBean ?= null

    class DataBean {

        var capacity: CapacityBean? = null
        var learntime: LearntimeBean? = null
        /**
         * Null when absent, which is different from an empty list.
         */
        var score: List<ScoreBean>? = null

        /**
         * Every getter passes its backing field through limitRange, so a stored 130 reads as 100,
         * a stored -5 reads as 0, and a stored 73 reads as 73.
         */
        class CapacityBean {
            /**
             * 听 0-100
             */
            var listen: Int = 0
                get() = limitRange(field)

            /**
             * 说 0-100
             */
            var speak: Int = 0
                get() = limitRange(field)
            /**
             * 读 0-100
             */
            var read: Int = 0
                get() = limitRange(field)
            /**
             * 写 0-100
             */
            var write: Int = 0
                get() = limitRange(field)
            /**
             * 闯关规划 0-100
             */
            var finaltask: Int = 0
                get() = limitRange(field)

            // Clamps a stored value into 0..100
            private fun limitRange(i: Int): Int {
                return when {
                    i > 100 -> 100
                    i < 0 -> 0
                    else -> i
                }
            }
        }
        /**
         * A data class, so equality, hashCode and copy compare all seven weekday counts, which
         * each default to 0.
         */
        data class LearntimeBean(
            var Thursday: Int = 0,
            var Wednesday: Int = 0,
            var Tuesday: Int = 0,
            var Monday: Int = 0,
            var Sunday: Int = 0,
            var Saturday: Int = 0,
            var Friday: Int = 0
        )

        /**
         * The score getter clamps the value the same way CapacityBean does, but this class has its
         * own copy of limitRange.
         */
        class ScoreBean {
            /**
             * totalnum and correctnum are held as strings, so they must be parsed before doing
             * arithmetic with them.
             */
            var totalnum: String = ""
            /**
             * 获评分
             */
            var score: Int = 0
                get() = limitRange(field)
            var correctnum: String = ""
            var title: String = ""
            var lessonname: String = ""
            var name: String = ""
            /**
             * The default of -1 marks a lesson id that was never set.
             */
            var lesson_id: Int = -1

            // Clamps a stored value into 0..100
            private fun limitRange(i: Int): Int {
                return when {
                    i > 100 -> 100
                    i < 0 -> 0
                    else -> i
                }
            }
        }
    }
}
