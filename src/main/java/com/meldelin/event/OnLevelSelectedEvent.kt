package com.meldelin.event

// 通知选中的等级序号
data class OnLevelSelectedEvent(val index: Int)
