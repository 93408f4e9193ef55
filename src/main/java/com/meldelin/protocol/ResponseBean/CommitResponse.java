package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /words_user/add_words and /words_user/cancel_collect_word; only code is read.
 */
public class CommitResponse extends BaseResponse {
}
