package com.zenrotor.user.accountandsecurity.unbind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 解绑微信结果：POST /client/member/mine/memberInfo/unbindWechat
 * {"code":200,"msg":"解绑成功"}
 */
public class UnbindWechatResult extends BaseBean {
}
