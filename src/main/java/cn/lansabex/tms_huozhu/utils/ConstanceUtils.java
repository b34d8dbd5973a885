/*
 * Holds app-wide constants (broadcast action names, intent keys, vehicle and goods option lists,
 * an APK file name) and maps integer order and trip status codes to Chinese labels.
 */
package cn.lansabex.tms_huozhu.utils;

public class ConstanceUtils {
    public static final int moreIndex = 3;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";       //APPID
    public static final String APP_KEY = "YOUR_APP_KEY";       //APP_KEY

    public static final String sign_result = "zhidanhyb.chengyun.sign.result";

    public static final String JPUSH_CONNECTED_REGISTER_ID = "zhidanhyb.tms.siji.rid";
    public static final String MESSAGE_RECEIVED_ACTION = "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_RECEIVED_ACTION_NOTICE = "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION_NOTICE";
    public static final String MESSAGE_RECEIVED_ACTION_CLOSE = "zhidanhyb.chengyun.MESSAGE_RECEIVED_ACTION_CLOSE";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static final String PAY_SUCCESS = "zhidanhyb.siji.wxpay.success";
    public static final String PAY_FAILED = "zhidanhyb.siji.wxpay.failed";
    public static final String SUPEI_UPDATE_MAIN_LIST_ACTION = "zhidanhyb.siji.SUPEI_UPDATE_MAIN_LIST_ACTION";
    public static final String REFRESH_USERINFO = "zhidanhyb.siji.refresh.userinfo";

    /**
     * These public static arrays are mutable and shared by the whole app, so an element written
     * anywhere is seen by every reader.
     */
    public static String[] all = {"小型面包", "中型面包", "小型货车", "中型货车", "大型货车"};
    public static String[] length = {"4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7", "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};
    /**
     * length2 holds the same 14 values as length but is a separate array, so changing an element
     * of one leaves the other as it was.
     */
    public static String[] length2 = {"4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7", "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};
    public static String[] type = {"爬梯车", "高栏", "平板", "厢式", "高低板", "保温", "冷藏", "危险品", "自卸", "面包车", "棉被车"};

    public static String[] goodsType = {"泡货", "植物", "动物", "食品", "设备", "百货", "建材", "木材", "石材", "饮料", "化工", "果蔬", "煤油", "家具", "肥料", "粮食", "钢材"};
    /**
     * goodsTypeId has the same 17 entries as goodsType and is read at the same index: index 3
     * gives "食品" and "20", and the last index, 16, gives "钢材" and "145".
     */
    public static String[] goodsTypeId = {"1", "6", "13", "20", "31", "42", "56", "65", "73", "82", "90", "102", "112", "118", "129", "136", "145"};

    public static String downloadApkFileName = "huounbao_tms_hz.apk";


    /**
     * Codes go in steps of 10; 50 and 60 share a label, as do 70 and 80, while 0, 90, 100, 110 and
     * any unlisted code return an empty string.
     */
    public static String getBtnName(int status) {
        if (status == 0) {
            return "";
        } else if (status == 10) {
            return "接单";
        } else if (status == 20) {
            return "联系货主";
        } else if (status == 30) {
            return "确认装货";
        } else if (status == 40) {
            return "确认完成";
        } else if (status == 50) {
            return "确认结清";
        } else if (status == 60) {
            return "确认结清";
        } else if (status == 70) {
            return "评价";
        } else if (status == 80) {
            return "评价";
        } else if (status == 90) {
            return "";
        } else if (status == 100) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Uses the same codes as getBtnName, but 10 returns an empty string here, so a code can have a
     * label with no description: 30 yields both, 10 only a label.
     */
    public static String getBtnNameDesc(int status) {
        if (status == 0) {
            return "";
        } else if (status == 10) {
            return "";
        } else if (status == 20) {
            return "请马上致电客户，确认服务";
        } else if (status == 30) {
            return "装好货，出发前请按确认避免客户取消订单";
        } else if (status == 40) {
            return "完成任务，请确认完成，好让客户放心";
        } else if (status == 50) {
            return "如收到货主付款，请确认结清";
        } else if (status == 60) {
            return "如收到货主付款，请确认结清";
        } else if (status == 70) {
            return "评价本次服务";
        } else if (status == 80) {
            return "评价本次服务";
        } else if (status == 90) {
            return "";
        } else if (status == 100) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Of the three order-status methods, only this one has a case for 110, and 0 gets a label too,
     * so only codes outside 0 to 110 in steps of 10 return empty.
     */
    public static String getStatusName(int status) {
        if (status == 0) {
            return "无效";
        } else if (status == 10) {
            return "待接单";
        } else if (status == 20) {
            return "待联系";
        } else if (status == 30) {
            return "待装货";
        } else if (status == 40) {
            return "待完成";
        } else if (status == 50) {
            return "待收货";
        } else if (status == 60) {
            return "待结清";
        } else if (status == 70) {
            return "待评价";
        } else if (status == 80) {
            return "待司机评价";
        } else if (status == 90) {
            return "待货主评价";
        } else if (status == 100) {
            return "已评价";
        } else if (status == 110) {
            return "已取消";
        } else {
            return "";
        }
    }

    /**
     * Trip codes 10 to 40 form a separate scale, where the same number maps to a different label
     * than in getStatusName; any other code returns empty.
     */
    public static String getTripStatus(int status) {
        if (status == 10) {
            return "进行中";
        } else if (status == 20) {
            return "运送中";
        } else if (status == 30) {
            return "已完成";
        } else if (status == 40) {
            return "已取消";
        } else {
            return "";
        }
    }

}
