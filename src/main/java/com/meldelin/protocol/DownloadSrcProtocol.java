/*
 * Downloads the file at a url with OkGo and saves it in the subtitles directory under the given
 * file name. FileCallback writes the response body to that location. Only success is handled, by
 * logging where the file ended up.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.meldelin.global.FilePath;
import com.meldelin.util.LogUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 下载文件协议
 */

public class DownloadSrcProtocol {
    private static final String TAG = "DownloadSrcProtocol";

    public void downloadFile(String url, String fileName) {

        OkGo.get(url)
                .execute(new FileCallback(FilePath.instance.getSubtitlesDir(), fileName) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(File file, Call call, Response response, int id) {
                        LogUtil.debugWithTag(TAG, "文件路径：" + file.getAbsolutePath());
                    }
                });
    }

}
