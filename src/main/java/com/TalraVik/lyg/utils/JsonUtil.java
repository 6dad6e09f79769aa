/*
 * Turns JSON response text into bean objects and lists: banners, ride records, second-hand goods,
 * notices, citizen-service items, news, bus routes and stations, recharge products, licence plates
 * and tickets. Each fetch method parses the text with org.json, walks a fixed path such as data,
 * data.rows or response.qrNews, and copies named keys into fresh beans through their setters. The
 * class holds no state, so calls are independent and may come in any order. Each fetch method
 * catches and drops any exception, so a malformed or short response yields an empty list, a
 * partial list or a partly filled bean rather than an error. The only helper, format, rounds
 * amount strings to two decimals for the recharge list.
 */
package com.TalraVik.lyg.utils;

import com.TalraVik.lyg.bean.AccountMoneyBean;
import com.TalraVik.lyg.bean.ApplicationListBean;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.BillInfoBean;
import com.TalraVik.lyg.bean.BusRouteBean;
import com.TalraVik.lyg.bean.CarRecordBean;
import com.TalraVik.lyg.bean.CollectionLineBean;
import com.TalraVik.lyg.bean.DayTickerBean;
import com.TalraVik.lyg.bean.GameBean;
import com.TalraVik.lyg.bean.HomeServiceBean;
import com.TalraVik.lyg.bean.LicencePlateBean;
import com.TalraVik.lyg.bean.NearSiteBean;
import com.TalraVik.lyg.bean.NewsBean;
import com.TalraVik.lyg.bean.NotifycationBean;
import com.TalraVik.lyg.bean.OpenRouteBean;
import com.TalraVik.lyg.bean.PointTypeBean;
import com.TalraVik.lyg.bean.Query_ByRouteID;
import com.TalraVik.lyg.bean.RStaRealTInfoList;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.bean.SegmentListBean;
import com.TalraVik.lyg.bean.ServicePointBean;
import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.bean.UnusedTaoBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这里是处理json的
 *
 */
public class JsonUtil {

    /**
     * 首页 banner
     *
     * @param json
     * @return
     */
    public static List<BannerBean> fetchHomeBannerList(String json) {
        // The list is created before parsing so the caller gets a list even on failure; when the
        // text is not a JSON object or has no "data" array, the catch below leaves it empty.
        List<BannerBean> list = new ArrayList<BannerBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");

            // Items are appended in array order; if an item lacks a required key such as
            // photoTitle or appLinkFlag, getString throws and the loop stops, so only the items
            // before it are returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerBean bannerBean = new BannerBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bannerBean.setId(itemObject.getString("id"));
                bannerBean.setPhotoTitle(itemObject.getString("photoTitle"));
                bannerBean.setPhotoLink(itemObject.getString("photoLink"));
                bannerBean.setPhotoPath(itemObject.getString("photoPath"));
                bannerBean.setPhotoStatus(itemObject.getString("photoStatus"));
                // goodsClass and goodsName are optional: has() guards them so an item without them
                // is still added, with those fields left at the bean's defaults.
                if (itemObject.has("goodsClass")) {
                    bannerBean.setGoodsClass(itemObject.getString("goodsClass"));
                }
                if (itemObject.has("goodsName")) {
                    bannerBean.setGoodsName(itemObject.getString("goodsName"));
                }
                bannerBean.setAppLinkFlag(itemObject.getString("appLinkFlag"));
                list.add(bannerBean);
            }
        } catch (Exception e) {
        }
        // Returns whatever was collected before any failure; the caught exception is dropped
        // without logging, so an empty result and a broken response look the same to the caller.
        return list;
    }

    /**
     * 利用 "二维码乘车记录查询" 功能
     *
     * @param json
     * @return
     */
    public static List<CarRecordBean> fetchCarRecordList(String json) {
        List<CarRecordBean> list = new ArrayList<CarRecordBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Records sit directly in the root's data array; if data is an object or missing,
            // getJSONArray throws and the list stays empty.
            JSONArray jsonArray = rootObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                CarRecordBean bean = new CarRecordBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setCreateDate(itemObject.getString("createDate"));
                bean.setRoute(itemObject.getString("route"));
                // money is kept as the raw string from the response; no number formatting is
                // applied here.
                bean.setMoney(itemObject.getString("money"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 闲置淘 -轮播图
     *
     * @param json
     * @return
     */
    public static List<BannerBean> fetchXianzhiTaoBanner(String json) {
        // Reads the same data array layout as fetchHomeBannerList but copies only the five photo
        // fields, so goodsClass, goodsName and appLinkFlag are never set on these beans.
        List<BannerBean> list = new ArrayList<BannerBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                BannerBean bannerBean = new BannerBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bannerBean.setId(itemObject.getString("id"));
                bannerBean.setPhotoTitle(itemObject.getString("photoTitle"));
                bannerBean.setPhotoLink(itemObject.getString("photoLink"));
                bannerBean.setPhotoPath(itemObject.getString("photoPath"));
                bannerBean.setPhotoStatus(itemObject.getString("photoStatus"));
                list.add(bannerBean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 闲置淘 - 已发布列表
     *
     * @param json
     * @return
     */
    public static List<UnusedPublishBean> fetchUnusedPublishList(String json) {
        List<UnusedPublishBean> list = new ArrayList<UnusedPublishBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                UnusedPublishBean bean = new UnusedPublishBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setGoodsTitle(itemObject.getString("goodsTitle"));
                bean.setGoodsDetails(itemObject.getString("goodsDetails"));
                bean.setGoodsOldNew(itemObject.getString("goodsOldNew"));
                bean.setGoodsPrice(itemObject.getString("goodsPrice"));
                bean.setGoodsOldPrice(itemObject.getString("goodsOldPrice"));
                bean.setGoodsArea(itemObject.getString("goodsArea"));
                bean.setTel(itemObject.getString("tel"));
                // auditDetail is optional and stays unset when absent, while every other text key
                // is required.
                if (itemObject.has("auditDetail")) {
                    bean.setAuditDetail(itemObject.getString("auditDetail"));
                }
                // imgUrl is required: an item without it throws after its text fields were set,
                // and that bean is discarded because list.add below is never reached.
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                ArrayList<String> imgUrl = new ArrayList<String>();
                // Each image entry is read with getString, in order, into a fresh list per item so
                // beans never share an image list.
                for (int j = 0; j < imgArray.length(); j++) {
                    imgUrl.add(imgArray.getString(j));
                }
                bean.setImgUrl(imgUrl);
                list.add(bean);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 闲置淘 - 已发布详情
     *
     * @param json
     * @return
     */
    public static UnusedPublishBean fetchUnusedPublish(String json) {
        // The bean is returned even on failure, so a missing data object gives an empty bean
        // rather than null; callers have to inspect its fields, not the reference.
        UnusedPublishBean bean = new UnusedPublishBean();
        try {
            JSONObject rootObject = new JSONObject(json);
            // data must be a single object here, not the array the list parser reads.
            JSONObject itemObject = rootObject.getJSONObject("data");
            bean.setId(itemObject.getString("id"));
            bean.setGoodsTitle(itemObject.getString("goodsTitle"));
            bean.setGoodsDetails(itemObject.getString("goodsDetails"));
            bean.setGoodsOldNew(itemObject.getString("goodsOldNew"));
            bean.setGoodsPrice(itemObject.getString("goodsPrice"));
            bean.setGoodsOldPrice(itemObject.getString("goodsOldPrice"));
            bean.setGoodsArea(itemObject.getString("goodsArea"));
            bean.setTel(itemObject.getString("tel"));
            // classId and className are required in the detail response though the list parser
            // does not read them; a missing classId stops parsing before shopName, addressDesc,
            // className and the images.
            bean.setClassId(itemObject.getString("classId"));
            if (itemObject.has("shopName")) {
                bean.setShopName(itemObject.getString("shopName"));
            }
            if (itemObject.has("addressDesc")) {
                bean.setAddressDesc(itemObject.getString("addressDesc"));
            }
            bean.setClassName(itemObject.getString("className"));
            // Images are read last, so if imgUrl is absent the text fields are already filled and
            // only the image list stays unset.
            JSONArray jsonArray = itemObject.getJSONArray("imgUrl");
            ArrayList<String> imgUrl = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                imgUrl.add(jsonArray.getString(i));
            }
            bean.setImgUrl(imgUrl);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 闲置淘 消息通知
     *
     * @param json
     * @return
     */
    public static List<NotifycationBean> fetchNotifyList(String json) {
        List<NotifycationBean> list = new ArrayList<NotifycationBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                NotifycationBean bean = new NotifycationBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                // The keys meaasgetitle and maeeageContent must match the response exactly as
                // spelled here; a different spelling throws, the exception is swallowed and the
                // list ends at that item.
                bean.setMeaasgetitle(itemObject.getString("meaasgetitle"));
                bean.setMaeeageContent(itemObject.getString("maeeageContent"));
                bean.setMessageTime(itemObject.getString("messageTime"));
                bean.setMessageRead(itemObject.getString("messageRead"));
                list.add(bean);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 我的收藏 - 公交线路
     *
     * @param json
     * @return
     */
    public static List<CollectionLineBean> fetchCollectionLineList(String json) {
        List<CollectionLineBean> list = new ArrayList<CollectionLineBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // The routes sit one level deeper, under data.collectionRoutes; if data is not an
            // object the whole list comes back empty.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("collectionRoutes");
            for (int i = 0; i < jsonArray.length(); i++) {
                CollectionLineBean bean = new CollectionLineBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setUserId(itemObject.getString("userId"));
                bean.setRouteId(itemObject.getString("routeId"));
                bean.setRouteName(itemObject.getString("routeName"));
                bean.setOrigin(itemObject.getString("origin"));
                bean.setTerminalPoint(itemObject.getString("terminalPoint"));
                bean.setRouteTime(itemObject.getString("routeTime"));
                list.add(bean);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 交易记录
     *
     * @param json
     * @return
     */
    public static List<BillInfoBean> fetchBillList(String json) {
        List<BillInfoBean> list = new ArrayList<BillInfoBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Rows come from data.rows, so the bill list depends on the data wrapper being an
            // object.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                BillInfoBean bean = new BillInfoBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setOrderId(itemObject.getString("orderId"));
                bean.setAddTime(itemObject.getString("addTime"));
                bean.setTxType(itemObject.getString("txType"));
                // The response key "amount" is stored through setAmountReal; renaming either side
                // breaks the mapping for every row.
                bean.setAmountReal(itemObject.getString("amount"));
                bean.setPayName(itemObject.getString("payName"));
                bean.setTranType(itemObject.getString("tranType"));
                bean.setCheckedStatus(itemObject.getString("checkedStatus"));
                list.add(bean);
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 市民服-报修服务
     *
     * @param json
     * @return
     */
    public static List<RepairedServiceBean> fetchRepairedList(String json) {
        List<RepairedServiceBean> list = new ArrayList<RepairedServiceBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // The three repair list parsers share one item layout and differ only in the array
            // they read under data: "repair" here, "all" in fetchRepairedLists and "home" in
            // fetchHomeSerList.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("repair");
            for (int i = 0; i < jsonArray.length(); i++) {
                RepairedServiceBean bean = new RepairedServiceBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                // Images are read first, so an item without imgUrl fails before any text field is
                // set, and it is skipped together with every later item.
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                ArrayList<String> imgList = new ArrayList<String>();

                for (int j = 0; j < imgArray.length(); j++) {
                    // get(j).toString() accepts any element type, so a numeric entry becomes its
                    // decimal text and a JSON null becomes the string "null".
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgList(imgList);
                bean.setTitle(itemObject.getString("title"));
                bean.setAddress(itemObject.getString("address"));
                bean.setContactNo(itemObject.getString("contactNo"));
                bean.setSubType(itemObject.getString("subType"));
                bean.setServiceType(itemObject.getString("serviceType"));
                bean.setId(itemObject.getString("id"));
                bean.setAuditStatus(itemObject.getString("auditStatus"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 市民服-报修服务
     *
     * @param json
     * @return
     */
    public static List<RepairedServiceBean> fetchRepairedLists(String json) {
        List<RepairedServiceBean> list = new ArrayList<RepairedServiceBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Same mapping as fetchRepairedList, but reads the data.all array.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("all");
            for (int i = 0; i < jsonArray.length(); i++) {
                RepairedServiceBean bean = new RepairedServiceBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                ArrayList<String> imgList = new ArrayList<String>();

                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgList(imgList);
                bean.setTitle(itemObject.getString("title"));
                bean.setAddress(itemObject.getString("address"));
                bean.setContactNo(itemObject.getString("contactNo"));
                bean.setSubType(itemObject.getString("subType"));
                bean.setServiceType(itemObject.getString("serviceType"));
                bean.setId(itemObject.getString("id"));
                bean.setAuditStatus(itemObject.getString("auditStatus"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 市民服-报修入户
     *
     * @param json
     * @return
     */
    public static List<RepairedServiceBean> fetchHomeSerList(String json) {
        List<RepairedServiceBean> list = new ArrayList<RepairedServiceBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Reads data.home into RepairedServiceBean; fetchHomeList reads the same array into
            // HomeServiceBean with fewer fields.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("home");
            for (int i = 0; i < jsonArray.length(); i++) {
                RepairedServiceBean bean = new RepairedServiceBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                ArrayList<String> imgList = new ArrayList<String>();

                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgList(imgList);
                bean.setTitle(itemObject.getString("title"));
                bean.setAddress(itemObject.getString("address"));
                bean.setContactNo(itemObject.getString("contactNo"));
                bean.setSubType(itemObject.getString("subType"));
                bean.setServiceType(itemObject.getString("serviceType"));
                bean.setId(itemObject.getString("id"));
                bean.setAuditStatus(itemObject.getString("auditStatus"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 市民服-报修服务详情
     *
     * @param json
     * @return
     */
    public static RepairedServiceBean fetchRepaired(String json) {
        // Fields are filled in order, so a failure leaves everything after the failing key unset
        // on the returned bean.
        RepairedServiceBean bean = new RepairedServiceBean();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject iteObject = rootObject.getJSONObject("data");
            // Images are parsed before anything else, so a detail without imgUrl returns a bean
            // with every field unset.
            JSONArray imgArray = iteObject.getJSONArray("imgUrl");
            ArrayList<String> imgList = new ArrayList<String>();

            for (int j = 0; j < imgArray.length(); j++) {
                imgList.add(imgArray.get(j).toString());
            }
            bean.setImgList(imgList);
            bean.setTitle(iteObject.getString("title"));
            bean.setAddress(iteObject.getString("address"));
            bean.setContactNo(iteObject.getString("contactNo"));
            bean.setSubType(iteObject.getString("subType"));
            // Unlike the list parsers this reads subTypeId, content, area, isToHome, createDate
            // and contactPerson, but not serviceType or auditStatus.
            bean.setSubTypeId(iteObject.getString("subTypeId"));
            bean.setId(iteObject.getString("id"));
            bean.setContent(iteObject.getString("content"));
            bean.setArea(iteObject.getString("area"));
            bean.setIsToHome(iteObject.getString("isToHome"));
            bean.setCreateDate(iteObject.getString("createDate"));
            bean.setContactPerson(iteObject.getString("contactPerson"));
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 市民服-旅游休闲
     *
     * @param json
     * @return
     */
    public static List<TravelServiceBean> fetchTravelList(String json) {
        List<TravelServiceBean> list = new ArrayList<TravelServiceBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Travel items come from data.travel; price stays a string as received and auditStatus
            // is required for each item.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("travel");
            for (int i = 0; i < jsonArray.length(); i++) {
                TravelServiceBean bean = new TravelServiceBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                ArrayList<String> imgList = new ArrayList<String>();

                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgList(imgList);

                bean.setId(itemObject.getString("id"));
                bean.setTitle(itemObject.getString("title"));
                bean.setPrice(itemObject.getString("price"));
                bean.setSubTitle(itemObject.getString("subTitle"));
                bean.setAuditStatus(itemObject.getString("auditStatus"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 市民服-旅游休闲详情
     *
     * @param json
     * @return
     */
    public static TravelServiceBean fetchTravelDetail(String json) {
        // Returns a bean even when parsing fails; keys are read top to bottom, so one missing key
        // leaves the fields after it unset.
        TravelServiceBean bean = new TravelServiceBean();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject iteObject = rootObject.getJSONObject("data");
            JSONArray imgArray = iteObject.getJSONArray("imgUrl");
            ArrayList<String> imgList = new ArrayList<String>();

            for (int j = 0; j < imgArray.length(); j++) {
                imgList.add(imgArray.get(j).toString());
            }
            bean.setImgList(imgList);

            bean.setId(iteObject.getString("id"));
            bean.setTitle(iteObject.getString("title"));
            bean.setPrice(iteObject.getString("price"));
            bean.setSubTitle(iteObject.getString("subTitle"));
            bean.setOpenTime(iteObject.getString("openTime"));
            bean.setAddress(iteObject.getString("address"));
            // lng and lat are read with getDouble, so a value that cannot be read as a number
            // stops parsing here and leaves tel and content unset on the returned bean.
            bean.setLng(iteObject.getDouble("lng"));
            bean.setLat(iteObject.getDouble("lat"));
            bean.setTel(iteObject.getString("tel"));
            bean.setContent(iteObject.getString("content"));

        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 市民服-报修服务首页
     *
     * @param json
     * @return
     */
    public static List<HomeServiceBean> fetchHomeList(String json) {
        List<HomeServiceBean> list = new ArrayList<HomeServiceBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Shares the data.home array with fetchHomeSerList but fills HomeServiceBean, which
            // receives no serviceType or auditStatus here.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("home");
            for (int i = 0; i < jsonArray.length(); i++) {
                HomeServiceBean bean = new HomeServiceBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");
                List<String> imgList = new ArrayList<String>();

                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgList(imgList);

                bean.setTitle(itemObject.getString("title"));
                bean.setAddress(itemObject.getString("address"));
                bean.setContactNo(itemObject.getString("contactNo"));
                bean.setSubType(itemObject.getString("subType"));
                bean.setId(itemObject.getString("id"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 闲置淘 列表
     *
     * @param json
     * @return
     */
    public static List<UnusedTaoBean> fetchUnusedTaoList(String json) {
        List<UnusedTaoBean> list = new ArrayList<UnusedTaoBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                UnusedTaoBean bean = new UnusedTaoBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);

                // imgUrl is required and read before anything else is copied, as in the repair
                // parsers.
                JSONArray imgArray = itemObject.getJSONArray("imgUrl");

                List<String> imgList = new ArrayList<String>();
                for (int j = 0; j < imgArray.length(); j++) {
                    imgList.add(imgArray.get(j).toString());
                }
                bean.setImgUrl(imgList);

                bean.setGoodsTitle(itemObject.getString("goodsTitle"));
                bean.setGoodsPrice(itemObject.getString("goodsPrice"));
                bean.setGoodsOldNew(itemObject.getString("goodsOldNew"));
                // nickName is optional in list items; when absent userName is set to an empty
                // string, so the bean holds "" rather than its default.
                if (itemObject.has("nickName")) {
                    bean.setUserName(itemObject.getString("nickName"));
                } else {
                    bean.setUserName("");
                }

                // headPhoto, unlike nickName, is required; an item without it ends the list at
                // that point.
                bean.setHeadPhoto(itemObject.getString("headPhoto"));
                bean.setGoodsDetails(itemObject.getString("goodsDetails"));
                bean.setId(itemObject.getString("id"));
                bean.setGoodsArea(itemObject.getString("goodsArea"));
                bean.setGoodsDate(itemObject.getString("goodsDate"));

                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 闲置淘详情
     *
     * @param json
     * @return
     */
    public static UnusedTaoBean fetchUnusedTao(String json) {
        UnusedTaoBean bean = new UnusedTaoBean();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject itemObject = rootObject.getJSONObject("data");
            JSONArray imgArray = itemObject.getJSONArray("imgUrl");

            List<String> imgList = new ArrayList<String>();
            for (int j = 0; j < imgArray.length(); j++) {
                imgList.add(imgArray.get(j).toString());
            }
            bean.setImgUrl(imgList);

            bean.setGoodsTitle(itemObject.getString("goodsTitle"));
            bean.setGoodsPrice(itemObject.getString("goodsPrice"));
            bean.setGoodsOldNew(itemObject.getString("goodsOldNew"));
            // In the detail response nickName is required, unlike in fetchUnusedTaoList; a missing
            // nickName leaves headPhoto and every later field unset.
            bean.setUserName(itemObject.getString("nickName"));
            bean.setHeadPhoto(itemObject.getString("headPhoto"));
            bean.setGoodsDetails(itemObject.getString("goodsDetails"));
            bean.setGoodsDate(itemObject.getString("goodsDate"));
            bean.setClassName(itemObject.getString("className"));
            bean.setGoodsArea(itemObject.getString("goodsArea"));
            bean.setTel(itemObject.getString("tel"));
            // shopName and addressDesc are optional and simply stay unset when absent.
            if (itemObject.has("shopName")) {
                bean.setShopName(itemObject.getString("shopName"));
            }
            if (itemObject.has("addressDesc")) {
                bean.setAddressDesc(itemObject.getString("addressDesc"));
            }

        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 服务网点列表
     *
     * @param json
     * @return
     */
    public static List<ServicePointBean> fetchServicePoint(String json) {
        List<ServicePointBean> list = new ArrayList<ServicePointBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Service points come from data.networks and keep only title and detailAddress.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("networks");
            for (int i = 0; i < jsonArray.length(); i++) {
                ServicePointBean bean = new ServicePointBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setTitle(itemObject.getString("title"));
                bean.setDetailAddress(itemObject.getString("detailAddress"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 网点分类列表
     *
     * @param json
     * @return
     */
    public static List<PointTypeBean> fetchServicePointType(String json) {
        List<PointTypeBean> list = new ArrayList<PointTypeBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Categories come from data.sorts; each id is kept as a string.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("sorts");
            for (int i = 0; i < jsonArray.length(); i++) {
                PointTypeBean bean = new PointTypeBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setClassName(itemObject.getString("className"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 公用事业缴费 已登记列表
     *
     * @param json
     * @return
     */
    public static List<ApplicationListBean> fetchApplicationList(String json) {
        List<ApplicationListBean> list = new ArrayList<ApplicationListBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Registered items sit directly in the data array; discount is copied as text without
            // formatting.
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                ApplicationListBean bean = new ApplicationListBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setTitle(itemObject.getString("title"));
                bean.setDiscount(itemObject.getString("discount"));
                bean.setDetailAddress(itemObject.getString("detailAddress"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 小游戏 列表
     *
     * @param json
     * @return
     */
    public static List<GameBean> fetchGameList(String json) {
        List<GameBean> list = new ArrayList<GameBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Games come from data.rows; each keeps its title, image and url strings.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                GameBean bean = new GameBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setTitle(itemObject.getString("title"));
                bean.setImg(itemObject.getString("img"));
                bean.setUrl(itemObject.getString("url"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 首页 快看新闻 列表
     *
     * @param json
     * @return
     */
    public static List<NewsBean> fetchNewList(String json) {
        List<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // News responses are rooted at response.qrNews rather than data.
            JSONArray jsonArray = rootObject.getJSONObject("response").getJSONArray("qrNews");
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsBean bean = new NewsBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setTitle(itemObject.getString("newsTitle"));
                // imgUrl is optional here and defaults to an empty string, so news without a
                // picture still appears in the list.
                if (itemObject.has("imgUrl")) {
                    bean.setThumbnailPath(itemObject.getString("imgUrl"));
                } else {
                    bean.setThumbnailPath("");
                }
                bean.setTime(itemObject.getString("publishTime"));
                // conIndex is read with getInt, so it must be a number or numeric text; anything
                // else ends the list at that item.
                bean.setConIndex(itemObject.getInt("conIndex"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 首页 快看新闻 列表(首页显示)
     *
     * @param json
     * @return
     */
    public static List<NewsBean> fetchHomeNewList(String json) {
        List<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONObject("response").getJSONArray("qrNews");
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsBean bean = new NewsBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setTitle(itemObject.getString("newsTitle"));
                // Unlike fetchNewList, imgUrl is required here: the first news item without a
                // picture ends the list, so only the items before it are returned.
                bean.setThumbnailPath(itemObject.getString("imgUrl"));
                bean.setTime(itemObject.getString("publishTime"));
                bean.setConIndex(itemObject.getInt("conIndex"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 首页 快看新闻 详情
     *
     * @return
     */
    public static NewsBean fetchNewDetail(String json) {
        NewsBean bean = new NewsBean();
        try {
            JSONObject rootObject = new JSONObject(json);
            // The detail comes from data, not response, and newsContent is stored through
            // setDesprition; no image or conIndex is read.
            JSONObject itemObject = rootObject.getJSONObject("data");
            bean.setId(itemObject.getString("id"));
            bean.setTitle(itemObject.getString("newsTitle"));
            bean.setDesprition(itemObject.getString("newsContent"));
            bean.setTime(itemObject.getString("publishTime"));
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 城郊商公交站点查询_公交路线查询
     *
     * @return
     */
    public static List<BusRouteBean> fetchBusRoute(String json) {
        List<BusRouteBean> list = new ArrayList<BusRouteBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                BusRouteBean bean = new BusRouteBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                // busId is read as an int into routeID, so a non-numeric id ends the list at that
                // item.
                bean.setRouteID(itemObject.getInt("busId"));
                bean.setRouteName(itemObject.getString("name"));
                bean.setRouteNameExt(itemObject.getString("nameExt"));
                bean.setRouteMapping(itemObject.getString("routeMapping"));
                bean.setRouteMappingName(itemObject.getString("routeMappingName"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 城郊商公交站点查询_开行路线查询
     *
     * @return
     */
    public static List<OpenRouteBean> fetchOpenRoute(String json) {
        List<OpenRouteBean> list = new ArrayList<OpenRouteBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                OpenRouteBean bean = new OpenRouteBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                // Only the route name and its extension are kept from each item.
                bean.setRouteName(itemObject.getString("routeName"));
                bean.setRouteNameExt(itemObject.getString("routeNameExt"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 站点查询-附近站点列表
     *
     * @return
     */
    public static List<NearSiteBean> fetchNearSiteList(String json) {
        List<NearSiteBean> list = new ArrayList<NearSiteBean>();
        try {
            // Here the whole response is a bare JSON array rather than an object, and its keys are
            // capitalised; an object-rooted response gives an empty list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                NearSiteBean bean = new NearSiteBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setStationID(itemObject.getString("StationID"));
                bean.setStationName(itemObject.getString("StationName"));
                // Distance is taken as a double as given; no unit conversion happens here.
                bean.setDistance(itemObject.getDouble("Distance"));

                // The nested StationPostion object is required; each item gets its own position
                // bean holding Longitude and Latitude as doubles.
                JSONObject stationObject = itemObject.getJSONObject("StationPostion");
                NearSiteBean.StationPostionBean stationPostionBean = new NearSiteBean.StationPostionBean();
                stationPostionBean.setLongitude(stationObject.getDouble("Longitude"));
                stationPostionBean.setLatitude(stationObject.getDouble("Latitude"));
                bean.setStationPostion(stationPostionBean);
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 站点查询-线路查询
     *
     * @return
     */
    public static List<SegmentListBean> fetchSegmentList(String json) {
        List<SegmentListBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // Only the first element of the root array is used; an empty root array makes
            // getJSONObject(0) throw, giving an empty list, and any further elements are ignored.
            JSONObject object = array.getJSONObject(0);
            JSONArray jSArray = object.getJSONArray("SegmentList");
            // Each segment carries its own StationList, parsed in the inner loop into a fresh
            // list, so stations keep their order within a segment.
            for (int j = 0; j < jSArray.length(); j++) {
                JSONObject jSObject = jSArray.getJSONObject(j);
                SegmentListBean bean = new SegmentListBean();
                bean.setSegmentID(jSObject.getInt("SegmentID"));
                bean.setSegmentName(jSObject.getString("SegmentName"));
                bean.setRoutePrice(jSObject.getString("RoutePrice"));
                bean.setFirtLastShiftInfo(jSObject.getString("FirtLastShiftInfo"));
                JSONArray sArray = jSObject.getJSONArray("StationList");
                List<SegmentListBean.StationListBean> listStationList = new ArrayList<>();
                // A station that fails to parse aborts the whole call: the current segment is
                // dropped with its stations and no later segment is read.
                for (int k = 0; k < sArray.length(); k++) {
                    JSONObject sObject = sArray.getJSONObject(k);
                    SegmentListBean.StationListBean stationListBean = new SegmentListBean.StationListBean();
                    stationListBean.setStationID(sObject.getString("StationID"));
                    stationListBean.setStationName(sObject.getString("StationName"));

                    JSONObject stationObject = sObject.getJSONObject("StationPostion");
                    SegmentListBean.StationListBean.StationPostionBean stationPostionBean = new SegmentListBean.StationListBean.StationPostionBean();
                    stationPostionBean.setLongitude(stationObject.getDouble("Longitude"));
                    stationPostionBean.setLatitude(stationObject.getDouble("Latitude"));
                    stationListBean.setStationPostion(stationPostionBean);

                    listStationList.add(stationListBean);
                }
                bean.setStationList(listStationList);

                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 站点查询-公交路线查询
     *
     * @return
     */
    public static Query_ByRouteID fetchQuery_ByRouteID(String json) {
        Query_ByRouteID bean = new Query_ByRouteID();
        try {
            JSONObject rootObject = new JSONObject(json);
            // The root object holds RStaRealTInfoList directly, with no data wrapper.
            JSONArray jsonArray = rootObject.getJSONArray("RStaRealTInfoList");
            // The list is built locally and attached to the bean only at the end.
            List<RStaRealTInfoList> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                RStaRealTInfoList listBean = new RStaRealTInfoList();
                listBean.setStationID(itemObject.getString("StationID"));
                // The three counts are read with getInt, so each must be numeric or numeric text.
                listBean.setRStanum(itemObject.getInt("RStanum"));
                listBean.setExpArriveBusStaNum(itemObject.getInt("ExpArriveBusStaNum"));
                listBean.setStopBusStaNum(itemObject.getInt("StopBusStaNum"));
                list.add(listBean);
            }
            // Reached only after every entry parsed; one bad entry leaves the bean's list unset
            // instead of partial, unlike the list parsers above.
            bean.setRStaRealTInfoList(list);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 充值金额列表
     *
     * @return
     */
    public static List<AccountMoneyBean> fetchRechargeProduct(String json) {
        List<AccountMoneyBean> list = new ArrayList<AccountMoneyBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Products come from response.productList.
            JSONArray jsonArray = rootObject.getJSONObject("response").getJSONArray("productList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                AccountMoneyBean bean = new AccountMoneyBean();
                bean.setProductCode(itemObject.getString("productCode"));
                bean.setProductName(itemObject.getString("productName"));
                // showAmount goes through format, which throws on non-numeric text; that exception
                // ends the loop like a missing key. For example "50" gives "50.00元".
                bean.setSaleAmount(format(itemObject.getString("showAmount")) + "元");
                // saleAmount becomes a display string, for example "45.5" gives "售价45.50元".
                bean.setSaleAmount("售价" + format(itemObject.getString("saleAmount")) + "元");
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 车牌号列表
     *
     * @return
     */
    public static List<LicencePlateBean> fetchLicencePlate(String json) {
        List<LicencePlateBean> list = new ArrayList<LicencePlateBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            // Plates come from data.list; each keeps its plate number and parkUuid.
            JSONArray jsonArray = rootObject.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                LicencePlateBean bean = new LicencePlateBean();
                bean.setPlateNo(itemObject.getString("plateNo"));
                bean.setParkUuid(itemObject.getString("parkUuid"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 保留两位小数(四舍五入)
     */
    public static String format(String str) {
        // Double.valueOf throws NumberFormatException for text that is not a number and
        // NullPointerException for null; format does not catch either, so the caller's own try
        // block handles them.
        double one = java.lang.Double.valueOf(str);
        // new BigDecimal(double) keeps the double's exact binary value, and setScale rounds that
        // value half up to two places: "30" gives "30.00" and "19.999" gives "20.00".
        BigDecimal b = new BigDecimal(one);
        return b.setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 车币券车币券模块
     *
     * @param json
     * @return
     */
    public static List<DayTickerBean> fetchDayTicketList(String json) {
        List<DayTickerBean> list = new ArrayList<DayTickerBean>();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONArray jsonArray = rootObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                DayTickerBean bean = new DayTickerBean();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                bean.setId(itemObject.getString("id"));
                bean.setBuyTime(itemObject.getString("staTime"));
                bean.setStaTime(itemObject.getString("staTime"));
                bean.setEndTime(itemObject.getString("endTime"));
                // cost is kept as text without format, unlike the recharge amounts.
                bean.setCost(itemObject.getString("cost"));
                // type is compared as the string "1" against the raw value from get; for example
                // "type":"1" gives the fixed one-day title, while any other value, a number
                // included, takes the title from remarks.
                if ("1".equals(itemObject.get("type"))) {
                    bean.setTitle("一日票");
                } else {
                    // remarks is read only for the other types, so it may be absent on one-day
                    // items without ending the list.
                    bean.setTitle(itemObject.getString("remarks"));
                }
                list.add(bean);
            }
        } catch (Exception e) {

        }
        return list;
    }
}
