package com.meldelin.event

// 更新课表计划
data class UpdatePlanLessonListEvent(val index: Int)
