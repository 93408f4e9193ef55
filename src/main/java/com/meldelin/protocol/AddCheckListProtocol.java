/*
 * Posts a new unit check list to ADD_UNITCHECK_PATH, using the url and params fields inherited
 * from BaseProtocol. send never uses the callback it is given. It attaches its own StringCallback
 * instead, so the caller hears nothing about the result, and success or failure is only written to
 * the debug log under TAG. The tag still lets callers cancel the pending request as a group.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加一个新的CheckList
 */

public class AddCheckListProtocol extends BaseProtocol {

    private static final String TAG = "AddCheckListProtocol";

    public AddCheckListProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.ADD_UNITCHECK_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.ADD_UNITCHECK_CODE)
                .tag(tag)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response, int i) {
                        LogUtil.debugWithTag(TAG, "添加 CheckList 成功" + response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int i) {
                        // The exception passed to onError can be null, so its message is logged
                        // only when an exception exists.
                        if (e != null) {
                            LogUtil.debugWithTag(TAG, e.getMessage());
                        }
                    }
                });
    }

}
