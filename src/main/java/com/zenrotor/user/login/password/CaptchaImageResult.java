/*
 * Image captcha response. Its data holds whether the captcha is switched on, its uuid and the
 * Base64 image. The verification screen decodes img for display and sends uuid with the SMS
 * request.
 */
package com.zenrotor.user.login.password;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 图形验证码：{"code":200,"msg":"","data":{"captchaOnOff":true,"uuid":"...","img":"base64"}}
 */
public class CaptchaImageResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /*是否开启图形验证码*/
        private boolean captchaOnOff;
        /*图形验证码的uuid*/
        private String uuid;
        /*图片，Base64编码*/
        private String img;

        public boolean isCaptchaOnOff() {
            return captchaOnOff;
        }

        public String getUuid() {
            return uuid;
        }

        public String getImg() {
            return img;
        }
    }
}
