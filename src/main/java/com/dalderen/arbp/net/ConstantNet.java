/*
 * Holds the server endpoint URLs. Each one is the private API prefix plus a path segment that is
 * the constant's own name in lower case. Changing APP.BASE_URL therefore moves every endpoint at
 * once. The constants are listed in order of their names.
 */
package com.dalderen.arbp.net;

import com.dalderen.arbp.base.APP;

/**
 * 服务器接口地址，都在 APP.BASE_URL 之下
 */
public class ConstantNet {

    /**
     * APP.BASE_URL is joined to "api/" with nothing in between, so it must end with its own "/".
     * API is declared above the endpoints because the compiler rejects a simple-name use of a
     * static field before its declaration.
     */
    private static final String API = APP.BASE_URL + "api/";

    /**
     * Each constant below follows the same rule: a new endpoint is API plus its path, and the path
     * matches the constant name in lower case, exactly as spelled.
     */
    public static final String BBGJ_COMPLAINTS_AND_ADVICE_INFO = API + "bbgj_complaints_and_advice_info";
    public static final String BBGJ_COMPLAINTS_AND_ADVICE_LIST = API + "bbgj_complaints_and_advice_list";
    public static final String BBGJ_NEW_COMPLAINTS_PROJECT = API + "bbgj_new_complaints_project";
    public static final String BUSINESS_LIST_URL = API + "business_list_url";
    public static final String BUSINESS_ORDER_OVER_URL = API + "business_order_over_url";
    public static final String BUSINESS_ORDER_PERSON_URL = API + "business_order_person_url";
    public static final String BUSINESS_ORDER_REECEIVING_URL = API + "business_order_reeceiving_url";
    public static final String BUSINESS_ORDER_SEND_URL = API + "business_order_send_url";
    public static final String BUSINESS_REVOKE_URL = API + "business_revoke_url";
    public static final String CHECX_PHONE_CODE = API + "checx_phone_code";
    public static final String COMPANY_DETAILS = API + "company_details";
    public static final String COMPLAINTS_AND_ADVICE_INFO = API + "complaints_and_advice_info";
    public static final String COMPLAINTS_AND_ADVICE_LIST = API + "complaints_and_advice_list";
    public static final String DELETE_INVITE_RECORD = API + "delete_invite_record";
    public static final String DELETE_VISITOR = API + "delete_visitor";
    public static final String FEED_BACK = API + "feed_back";
    public static final String GET_ORDERS_ITEM_NOTICE = API + "get_orders_item_notice";
    public static final String GET_PASS_LOG_DAY = API + "get_pass_log_day";
    public static final String GET_PASS_LOG_MONTH = API + "get_pass_log_month";
    public static final String GET_PHONE_NUM_BY_CODE = API + "get_phone_num_by_code";
    public static final String GONGDAN_BOHUI = API + "gongdan_bohui";
    public static final String GONGDAN_CANCEL_SERVER = API + "gongdan_cancel_server";
    public static final String GONG_DAN_CHE_HUI = API + "gong_dan_che_hui";
    public static final String GONG_DAN_WAN_CHENG = API + "gong_dan_wan_cheng";
    public static final String HTML_PAGER = API + "html_pager";
    public static final String INVITATION_RESOURCEBYGID = API + "invitation_resourcebygid";
    public static final String INVITATION_VISITORS = API + "invitation_visitors";
    public static final String INVITATION_VISITORS_ADD = API + "invitation_visitors_add";
    public static final String INVITE_RECORD = API + "invite_record";
    public static final String LOGING = API + "loging";
    public static final String LOGIN_INVITATION = API + "login_invitation";
    public static final String MESSAGE_COUNT = API + "message_count";
    public static final String MY_PASS_AREA = API + "my_pass_area";
    public static final String MY_TRAFFICAREA_MYDECE = API + "my_trafficarea_mydece";
    public static final String MY_TRAFFICAREA_OPENG_DOOE = API + "my_trafficarea_openg_dooe";
    public static final String MY_TRAFFICAREA_QR_OPENG_DOOE = API + "my_trafficarea_qr_openg_dooe";
    public static final String MY_VISITORS = API + "my_visitors";
    public static final String NEW_COMPLAINTS_PROJECT = API + "new_complaints_project";
    public static final String NEW_COMPLAINTS_SAVE = API + "new_complaints_save";
    public static final String NEW_PROPERTY = API + "new_property";
    public static final String PASSWORD_BACK = API + "password_back";
    public static final String PHONR_UPDATE = API + "phonr_update";
    public static final String PROPERTY_IMAGE = API + "property_image";
    public static final String REGISTER_CODE = API + "register_code";
    public static final String RE_POST_INVITE = API + "re_post_invite";
    public static final String SEND_CODE_BINDING = API + "send_code_binding";
    public static final String SEND_CODE_INVITATION = API + "send_code_invitation";
    public static final String SEND_CODE_UNBUNDIN = API + "send_code_unbundin";
    public static final String SEND_EVALUATE_DATA = API + "send_evaluate_data";
    public static final String SEND_PAW_CODE = API + "send_paw_code";
    public static final String SERVER_CANCEL = API + "server_cancel";
    public static final String SERVER_INFO = API + "server_info";
    public static final String SERVER_LIST = API + "server_list";
    public static final String SERVER_PROJECT_ADDRESS_LIST = API + "server_project_address_list";
    public static final String SYSTEM_CHECK_UPDATE = API + "system_check_update";
    public static final String SYSTEM_NOTICE = API + "system_notice";
    public static final String TEST_CODE_INVITATION = API + "test_code_invitation";
    public static final String UPDATE_EVALUATE_DATA = API + "update_evaluate_data";
    public static final String UPDATE_LOG = API + "update_log";
    public static final String UPLOAD_HEAD = API + "upload_head";
    public static final String UPLOAD_SEX = API + "upload_sex";
    public static final String UPLOGIN_NAME = API + "uplogin_name";
    public static final String USER_NEW_DATA = API + "user_new_data";
    public static final String VISITORS_GETPROORGBYACCID = API + "visitors_getproorgbyaccid";
    public static final String VISITOR_PASS_LOG = API + "visitor_pass_log";
}
