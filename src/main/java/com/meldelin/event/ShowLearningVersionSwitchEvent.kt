package com.meldelin.event

// 通知显示学习版本切换
class ShowLearningVersionSwitchEvent
