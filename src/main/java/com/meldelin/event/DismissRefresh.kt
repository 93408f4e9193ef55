package com.meldelin.event

// 通知消除上拉刷新的控件
class DismissRefresh
