/*
 * Server endpoints, each formed by joining the base address to a path.
 */
package qiya.tech.dada.lawyer.utils;

/**
 * Backend addresses: a base address plus a path. The base is the system property "lawyer.api"
 * (default: the backend on this machine).
 */
public class Constants {
    /**
     * Read once, when the class is first loaded, so the property must be set before that; a later
     * change has no effect. The base must end with "/" because each path is appended with no
     * separator.
     */
    public static final String BASE_URL = System.getProperty("lawyer.api", "http://127.0.0.1:8090/");

    public static final String CAPTCHA_IMAGE = BASE_URL + "captchaImage";
    /** {0} = captcha uuid, {1} = typed captcha, {2} = phone. */
    public static final String USER_SENDSMSCODE = BASE_URL + "user/sendSmsCode?uuid={0}&code={1}&phone={2}";
    public static final String LOGIN = BASE_URL + "lawyer/login";
    public static final String ONE_KEYLOGIN = BASE_URL + "lawyer/oneKeyLogin";
    public static final String USER_UPDATE = BASE_URL + "user/update";
    public static final String USER_SUGGESTION = BASE_URL + "user/suggestion";
    public static final String UPLOAD_FILE = BASE_URL + "file/upload";

    /**
     * Lawyer profile, material and summary endpoints.
     */
    public static final String getLawyerInfo = BASE_URL + "lawyer/getLawyerInfo";
    public static final String LAWYER_DETAIL = BASE_URL + "lawyer/detail";
    public static final String SHOW_MATERIAL = BASE_URL + "lawyer/showMaterial";
    public static final String UPLOAD_MATERIAL = BASE_URL + "lawyer/uploadMaterial";
    public static final String UPLOAD_APPRAISAL = BASE_URL + "lawyer/uploadAppraisal";
    public static final String GET_LAWYER_SUM = BASE_URL + "lawyer/sum";

    /**
     * Order endpoints: home feed, lists by type, status, month or refund, and single-order
     * actions.
     */
    public static final String HOME2 = BASE_URL + "order/home";
    public static final String GETORDERBYTYPE = BASE_URL + "order/byType";
    public static final String GETORDERBYTYPEAll = BASE_URL + "order/byTypeAll";
    public static final String ORDERRECEIVING = BASE_URL + "order/receiving";
    public static final String SHOW_ORDER_DETAIL = BASE_URL + "order/detail";
    public static final String CHANCEL_MATCH = BASE_URL + "order/cancelMatch";
    public static final String ORDER_FINISH = BASE_URL + "order/finish";
    public static final String CREATE_ORDER = BASE_URL + "order/create";
    public static final String GET_ORDER = BASE_URL + "order/get";
    public static final String GET_LAWYER_ORDER_BY_USER_STATUS = BASE_URL + "order/byUserStatus";
    public static final String GET_LAWYER_ORDERLIST_BYTYPEANDSTATUS = BASE_URL + "order/byPayStatus";
    public static final String GET_LAWYER_ORDERLIST_BYTYPEANDSTATUSREFUND = BASE_URL + "order/refunds";
    public static final String GET_ORDERLIST_BYMONTHGROUP = BASE_URL + "order/byMonth";

    /**
     * Voice information endpoints.
     */
    public static final String GET_VOICE_INFO = BASE_URL + "voice/info";
    public static final String ADD_VOICE_INFO = BASE_URL + "voice/add";
}
