package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 绑定微信结果：POST /client/member/mine/memberInfo/modifyWechat
 * {"code":200,"msg":"绑定成功"}
 */
public class ModifyWechatResult extends BaseBean {
}
