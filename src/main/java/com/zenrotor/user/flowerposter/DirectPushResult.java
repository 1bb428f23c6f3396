/*
 * Response carrying only a long total in addition to its inherited fields.
 */
package com.zenrotor.user.flowerposter;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 直推会员
 */
public class DirectPushResult extends BaseBean {

    private long total;

    public long getTotal() {
        return total;
    }
}
