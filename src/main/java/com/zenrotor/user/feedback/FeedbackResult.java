package com.zenrotor.user.feedback;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 意见反馈提交
 */
public class FeedbackResult extends BaseBean {
}
