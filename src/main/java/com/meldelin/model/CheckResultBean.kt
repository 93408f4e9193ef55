package com.meldelin.model

/**
 * 记录用户对于一条题目的所选（答案ID），以及检验结果（正确与否）
 */
class CheckResultBean {
    /**
     * 题目编号
     */
    var stemId: Int = -1
    /**
     * 正确选项
     */
    var answerIds: String = ""
    /**
     * 用户选
     */
    var userCheckIds: String = ""
    /**
     * 得分
     */
    var score: Int = 0
    /**
     * 状态
     */
    var state: Int = 0
    /**
     * 是否正确
     */
    var isCorrect: Boolean = false
}
