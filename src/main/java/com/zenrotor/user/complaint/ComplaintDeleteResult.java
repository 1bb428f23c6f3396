package com.zenrotor.user.complaint;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 删除投诉
 */
public class ComplaintDeleteResult extends BaseBean {
}
