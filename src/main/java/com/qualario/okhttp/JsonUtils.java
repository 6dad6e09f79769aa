package com.qualario.okhttp;

import com.qualario.bean.entity.JsonRootBean;

/**
 * The older screens' JSON conversion: the main app's (com.TalraVik.lyg.utils.JsonUtils), with the
 * envelope as the older screens' JsonRootBean.
 */
public class JsonUtils extends com.TalraVik.lyg.utils.JsonUtils {

    public static JsonRootBean stringToJsonBean(String json) throws Exception {
        com.TalraVik.lyg.nfc.bean.JsonRootBean root = com.TalraVik.lyg.utils.JsonUtils.stringToJsonBean(json);
        JsonRootBean bean = new JsonRootBean();
        bean.setResult(root.getResult());
        bean.setResponse(root.getResponse());
        return bean;
    }
}
