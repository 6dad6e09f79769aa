package com.qualario.bean.entity;

import com.TalraVik.lyg.bean.ApplicationListBean;

/**
 * One merchant of an application area: the app's {@link ApplicationListBean} (title, discount,
 * detailAddress).
 */
public class QrAppAreaList extends ApplicationListBean {
}
