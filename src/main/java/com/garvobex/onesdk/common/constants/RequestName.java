/*
 * Relative request paths, each beginning with a slash, that name server endpoints and web pages.
 * Several page paths add a query flag and a '#/' fragment so that the same /index/index page opens
 * a particular view.
 */
package com.garvobex.onesdk.common.constants;

public class RequestName {
    public static final String PAY_GET_ORDER = "/pay/getOrder";

    public static final String PAY_CHANNEL_LIST = "/pay/getPayChannel";

    public static final String PAY_ADD_ORDER = "/pay/addOrder";

    /**
     * Holds the same path as PAY_ADD_ORDER, so both constants address one endpoint.
     */
    public static final String ORDER_INFO = "/pay/addOrder";

    public static final String PAY_RETURN_RESULT = "/return/aliapp";

    public static final String USER_INFO_UPLOAD = "/user/userinfo/upload";

    public static final String GET_SESSION = "/login/getSession";

    /**
     * This is the only path ending in a slash, so anything appended after it becomes a further
     * path segment.
     */
    public static final String SA_DATA_TRACK = "/pushData/mobile/";

    public static final String RISK_ROLE_UPLOAD = "/risk/roleUpload";

    public static final String GET_WX_QR_CODE_SIGNATURE = "/thirdPartLogin/getWxSignature";

    public static final String SDK_LOGIN = "/index/index";

    public static final String SDK_INIT = "/operate/activity";

    public static final String SDK_USER_CENTER = "/index/index#/page-info";

    /**
     * isPay=true and inGame=true select the context in which the same page-guide-up view opens.
     */
    public static final String SDK_GUEST_BIND_IN_PAY = "/index/index?isPay=true#/page-guide-up";

    public static final String SDK_GUEST_BIND_IN_GAME = "/index/index?inGame=true#/page-guide-up";

    public static final String SDK_REAL_NAME_AUTH_IN_GAME = "/index/index?inGame=true#/true-namev2-page";

    public static final String APP_ACTIVATION = "/common/acitivation";

    public static final String SDK_BBS = "/forum/loginForum/redirect";

    public static final String GET_APP_CHANNEL_DEFINE = "/common/getAppChannelDefine";

}
