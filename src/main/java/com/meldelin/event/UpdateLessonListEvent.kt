package com.meldelin.event

// 推送等级ID列表，更新课程列表数据
data class UpdateLessonListEvent(val index: Int, val levelIdList: MutableList<Int> = mutableListOf())
