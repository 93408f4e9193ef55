package com.meldelin.event

// 视频播放页到听力页
class VideoToListeningEvent
