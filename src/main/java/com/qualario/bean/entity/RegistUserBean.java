package com.qualario.bean.entity;

/**
 * 注册的应答：result，和 response 中的 id（或 errorText），与校验图片验证码的应答同形
 */
public class RegistUserBean extends RegistPicYanzhengBean {
}
