package com.meldelin.protocol.ResponseBean;

import com.meldelin.base.BaseResponse;

/**
 * Reply of /faq/add_contact; only code is read.
 */
public class FeedbackResponse extends BaseResponse {
}
