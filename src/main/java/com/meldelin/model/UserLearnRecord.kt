/*
 * Realm-stored learning position of one user. Because userId is the primary key, each user has at
 * most one stored row.
 */
package com.meldelin.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm needs to subclass its Kotlin model classes.
 */
open class UserLearnRecord : RealmObject() {
    @PrimaryKey
    var userId: Int = -1
    /**
     * Ids and indexes here default to -1 and names default to empty strings.
     */
    var step: Int = -1
    /**
     * 学习的类型
     */
    var practiceType:Int = -1
    /**
     * 当前学习的等级ID
     */
    var levelId: Int = -1
    var unitId: Int = -1
    var lessonId: Int = -1
    /**
     * 当前课程ID
     */
    var nextLessonId: Int = -1
    /**
     * 当前等级名称
     */
    var levelNumber: String = ""
    /**
     * 当前单元名称
     */
    var unitNumber: String = ""
    /**
     * 当前课程名称
     */
    var lessonNumber: String = ""
    /**
     * 当前练习名称
     */
    var lessonName: String = ""
    /**
     * 习题集ID
     */
    var lessonCategoryId: Int = -1
    /**
     * 习题集状态
     */
    var lessonCategoryStatus: Int = 10
    /**
     * 习题集序号
     */
    var lessonCategoryIndex: Int = -1
    /**
     * 当前习题的Index
     */
    var cardIndex: Int = -1
    /**
     * 当前课程的类型
     */
    var lessonType: Int = 0
}
