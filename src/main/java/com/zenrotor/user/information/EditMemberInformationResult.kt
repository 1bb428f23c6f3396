package com.zenrotor.user.information

import com.zenrotor.user.config.entity.BaseBean

/**
 * 修改会员信息结果：{"code":200,"msg":""}
 */
class EditMemberInformationResult : BaseBean()
