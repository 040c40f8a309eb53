/*
 * Base addresses, with no trailing slash, for the main server, the YD pay and account servers and
 * data tracking, one per environment. Because of this, a RequestName path starting with '/' can be
 * appended directly.
 */
package com.garvobex.onesdk.common.constants;

public class RequestUrl {
    /**
     * Unlike the other fields, the LOCAL fields are not final and can be reassigned at run time;
     * ONE_SERVER_LOCAL, YD_PAY_LOCAL and YD_ACCOUNT_LOCAL start equal to their DEBUG counterparts.
     */
    public static String ONE_SERVER_LOCAL = "https://te-oneserver.gamevendor.example";

    /**
     * PERSONAL entries are bare http host names without a domain, so they work only where the
     * network resolves that name.
     */
    public static final String ONE_SERVER_PERSONAL = "http://onesdkserver";

    public static final String ONE_SERVER_DEBUG = "https://te-oneserver.gamevendor.example";

    public static final String ONE_SERVER_SANDBOX = "https://sandbox-oneserver.gamevendor.example";

    public static final String ONE_SERVER_RELEASE = "https://pe-oneserver.gamevendor.example";

    public static String YD_PAY_LOCAL = "https://te-ydpay.gamevendor.example";
    public static final String YD_PAY_PERSONAL = "http://ydpay";
    public static final String YD_PAY_DEBUG = "https://te-ydpay.gamevendor.example";
    public static final String YD_PAY_SANDBOX = "https://sandbox-ydpay.gamevendor.example";
    public static final String YD_PAY_RELEASE = "https://pe-ydpay.gamevendor.example";

    public static String YD_ACCOUNT_LOCAL = "https://te-ydaccount.gamevendor.example";
    public static final String YD_ACCOUNT_PERSONAL = "http://yducaccount";
    public static final String YD_ACCOUNT_DEBUG = "https://te-ydaccount.gamevendor.example";
    public static final String YD_ACCOUNT_SANDBOX = "https://sandbox-ydaccount.gamevendor.example";
    public static final String YD_ACCOUNT_RELEASE = "https://pe-ydaccount.gamevendor.example";

    public static final String TRACK_RELEASE = "http://realtimedata.gamevendor.example";

    /**
     * Tracking has no sandbox or personal entry; debug and local point at plain-http addresses in
     * the private 10.x range.
     */
    public static final String TRACK_DEBUG = "http://10.17.1.180";

    public static String TRACK_LOCAL = "http://10.18.6.128:8084";

}
