package com.meldelin.event

// 更新已选课程Lesson的id列表
data class UpdateCheckedLessonIdListEvent(val type: Int, val unitPrice: Float)
