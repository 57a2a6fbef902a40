/*
 * Holds shared action identifiers as public static final String constants, with no state or
 * behaviour, so the code that raises an action and the code that reacts to it can both refer to a
 * field instead of writing the text. Matching happens on the string value, so two places agree
 * only when they reach the same literal, whichever field they use to get it. Each field is a
 * compile-time constant initialised from a literal, so Java copies the value into every class that
 * reads it when that class is compiled; changing a value means those classes must be rebuilt too.
 * Most values repeat their field name, but several are camel-case words or other text.
 */
package com.dalvadex.sychat.ui.utils;

/**
 * The class declares only static constants, so its implicit public constructor yields an object
 * with nothing in it; read the fields through the class name.
 */
public class BCType {
    /**
     * The value equals the field name, which is the pattern most entries follow, so a search for
     * either the field or the text finds the same uses.
     */
    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    /**
     * The ACTIONL_ prefix is part of both the name and the value, so any code that writes the text
     * directly must keep that spelling.
     */
    public static final String ACTIONL_GO_TO_CHAT = "ACTIONL_GO_TO_CHAT";
    public static final String ACTIONL_DOC_LIST_TOCALL = "ACTIONL_DOC_LIST_TOCALL";
    public static final String ACTION_LOGIN_JUMP = "ACTION_LOGIN_JUMP";
    public static final String ACTION_WX_LOGIN = "ACTION_WX_LOGIN";
    public static final String ACTION_SEND_CHANGE_PURCHASE = "ACTION_SEND_CHANGE_PURCHASE";
    public static final String ACTION_TO_LOGOUT = "ACTION_TO_LOGOUT";
    public static final String ACTION_VIDEO_CALL = "ACTION_VIDEO_CALL";
    public static final String ACTION_VIDEO_CALL_UNI = "ACTION_VIDEO_CALL_UNI";
    public static final String ACTION_VIDEO_CALL_DOC_LIST = "ACTION_VIDEO_CALL_DOC_LIST";
    public static final String ACTION_PHONE_CALL = "ACTION_PHONE_CALL";
    public static final String ACTION_CLOSE_APP = "ACTION_CLOSE_APP";
    public static final String ACTION_CLOSE_MAINAPP = "ACTION_CLOSE_MAINAPP";
    public static final String ACTION_TO_MAIN = "ACTION_TO_MAIN";
    public static final String ACTION_ENTER_CHAT = "ACTION_ENTER_CHAT";

    public static final String ACTION_TO_CREATE_CHAT = "ACTION_TO_CREATE_CHAT";
    public static final String ACTION_ADD_FRI_GET_LIST = "ACTION_ADD_FRI_GET_LIST";
    public static final String ACTION_AUTO_ADD_FRI = "ACTION_AUTO_ADD_FRI";
    public static final String ACTION_KEY_WORD = "ACTION_KEY_WORD";
    public static final String ACTION_LOCATION_SEARCH_SELETE = "ACTION_LOCATION_SEARCH_SELETE";
    public static final String ACTION_QUAN_TW_ORDER = "ACTION_QUAN_TW_ORDER";
    public static final String ACTION_D_LOAD_AD_DATA = "ACTION_D_LOAD_AD_DATA";
    public static final String ACTION_D_RELOGIN_WX = "ACTION_D_RELOGIN_WX";
    public static final String ACTION_TW_NEW_SUCCESS = "ACTION_TW_NEW_SUCCESS";
    /**
     * This differs from ACTION_D_RELOGIN_WX only by the trailing _ERRO, so exact equality keeps
     * the two apart, while a prefix test on ACTION_D_RELOGIN_WX would also accept this one.
     */
    public static final String ACTION_D_RELOGIN_WX_ERRO = "ACTION_D_RELOGIN_WX_ERRO";
    public static final String ACTION_D_RELOAD_MYTW = "ACTION_D_RELOAD_MYTW";
    public static final String ACTION_RELOAD_DATA = "ACTION_RELOAD_DATA";
    public static final String ACTION_D_OPEN_JD = "ACTION_D_OPEN_JD";
    public static final String ACTION_D_OPEN_NOTI = "ACTION_D_OPEN_NOTI";
    public static final String ACTION_D_OPEN_RED_TW = "ACTION_D_OPEN_RED_TW";
    public static final String ACTION_D_SHOW_MG_CONTACT = "ACTION_D_SHOW_MG_CONTACT";
    public static final String ACTION_FRIEND_ACCEPT = "ACTION_FRIEND_ACCEPT";
    public static final String ACTION_FRIEND_REJECT = "ACTION_FRIEND_REJECT";
    public static final String ACTION_DELETE_FRIEND = "ACTION_DELETE_FRIEND";
    public static final String ACTION_GROUP_DELETE = "ACTION_GROUP_DELETE";
    public static final String ACTION_FINSH_GROUPCHAT = "ACTION_FINSH_GROUPCHAT";
    public static final String ACTION_FAN_DISA_SENDMSG = "ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG";
    public static final String ACTION_CHAT_LONG_LISTENNER = "ACTION_CHAT_LONG_LISTENNER";
    public static final String ACTION_CHAT_READ_WEB = "ACTION_CHAT_READ_WEB";
    public static final String ACTION_CHAT_SELECT_SQ = "ACTION_CHAT_SELECT_SQ";
    public static final String ACTION_GROUP_DISMISS = "ACTION_GROUP_DISMISS";
    public static final String ACTION_GROUP_UPDATE = "ACTION_GROUP_UPDATE";
    public static final String ACTION_PUSH_NEW_DATA = "ACTION_PUSH_NEW_DATA";
    public static final String ACTION_CHAT_CHANCE_MEMNER ="ACTION_CHAT_CHANCE_MEMNER";
    public static final String ACTION_ADMIN_SUCCESS = "ACTION_ADMIN_SUCCESS";
    public static final String ACTION_ADMIN_GAG_SENDMSG = "ACTION_ADMIN_GAG_SENDMSG";
    public static final String ACTION_CHANGE_NK = "ACTION_CHANGE_NK";

    public static final String ACTION_GROUP_MSG_SENT_FAIL = "ACTION_GROUP_MSG_SENT_FAIL";
    public static final String ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS = "ACTION_GROUP_MSG_SENT_VIDEO_PROGRESS";

    public static final String ACTION_TO_COLLECTION="ACTION_TO_COLLECTION";

    public static final String ACTION_TO_WX_MINI = "ACTION_TO_WX_MINI";

    public static final String ACTION_TO_COL_GP = "ACTION_TO_COL_GP";
    public static final String ACTION_TO_NEED_POSITION_GP = "ACTION_TO_NEED_POSITION_GP";    //需要定位
    public static final String ACTION_TO_SPECIAL_GP = "ACTION_TO_SPECIAL_GP"; //特惠
    //帮助组件给我一个反应   刷新 tag列表
    public static final String ACTION_TO_M_TAG="ACTION_TO_M_TAG";



    //分享链接进来啦
    public static final String ACTION_TO_FRIEND_WITH_DATA = "ACTION_TO_FRIEND_WITH_DATA";
    /**
     * This value is a prefix of ACTION_TO_FRIEND_WITH_DATA, so a receiver that tests with
     * startsWith rather than equals would react to both.
     */
    public static final String ACTION_TO_FRIEND = "ACTION_TO_FRIEND";

    public static final String ACTION_NO_PERMISSION = "ACTION_NO_PERMISSION";

    public static final String ACTION_SHARE_MSG_ACT = "ACTION_SHARE_MSG_ACT";



    //当联系人表有改动   或者选中我的联系人   刷新联系人
    public static final String ACTION_CONTACTS_RELOAD = "ACTION_CONTACTS_RELOAD";

    public static final String ACTION_TO_READ_GP = "ACTION_TO_READ_GP";    //读取组详情 个人相关的

    public static final String ACTION_LIVE_LR_SERVICE = "ACTION_LIVE_LR_SERVICE";


    /**
     * The modifiers written as final static here are the same as static final on other lines,
     * because Java does not care about their order.
     */
    public final static String ACTION_LR_SETTING_ADMINS_ST = "ACTION_LR_SETTING_ADMINS_ST";
    /**
     * The text differs from the field name and ends in an underscore, so code that compares it or
     * builds on it must use the literal exactly as written.
     */
    public final static String ACTION_LR_SETTING_PIC_CHANGE = "ACTION_LR_SETTING_PIC_CHANGE_";//修改主相册
    /**
     * The value says LIVE_ROOM where the field name says LR_SETTING, so searching for the field
     * name's words will not find places that use this text directly.
     */
    public final static String ACTION_LR_SETTING_PIC_ADD = "ACTION_LIVE_ROOM_PIC_ADD_";//增加相册图
    public final static String ACTION_LR_SETTING_ADDFRIEND_ST = "ACTION_LR_SETTING_ADDFRIEND_ST";//群设置开启是否有添加好友功能

    public static final String ACTION_DALVADEX_NET = "ACTION_DALVADEX_NET";

    /**
     * The value is the camel-case word reloadGp, not the field name, and String equality is
     * case-sensitive, so a sender that writes the literal must match it letter for letter.
     */
    public static final String ACTION_RELOAD_GP = "reloadGp";
    public static final String ACTION_JPUSH_REFRSH_NEW_DATA_LTS = "ACTION_JPUSH_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS = "ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS";
    public static final String ACTION_SQ_REFRSH_NEW_DATA_LTS = "ACTION_SQ_REFRSH_NEW_DATA_LTS";
    public static final String ACTION_REFRESH_CHAT_DATA = "ACTION_REFRESH_CHAT_DATA";
    public static final String ACTION_REMOVE_MEM = "ACTION_REMOVE_MEM";//push消息到群成员被移除
    public static final String ACTION_REMOVE_MEM_GP = "ACTION_REMOVE_MEM_GP";//通知移出哪个群

    public static final String ACTION_CHAT_CHANGE_LR_INTRO_PIC = "ACTION_CHAT_CHANGE_LR_INTRO_PIC";
    /**
     * The field is named ACTION_MOD_GPNM but holds ACTION_GROUP_UPDATE_NAME, which is a different
     * string from ACTION_GROUP_UPDATE, so the two are separate actions even though they share a
     * stem.
     */
    public final static String ACTION_MOD_GPNM = "ACTION_GROUP_UPDATE_NAME";//修改群聊名称成功

    //登陆 保存新get 的信息
    public static final String ACTION_SAVE_TAG_DATA = "ACTION_SAVE_TAG_DATA";

    public static final String ACTION_COIN_CHANGE = "ACTION_COIN_CHANGE";
    public static final String ACTION_SHOW_TW_QR = "ACTION_SHOW_TW_QR";
    public static final String ACTION_MSG_REFRESH= "ACTION_MSG_REFRESH";

    public static final String ACTION_CLOSE_UNI = "ACTION_CLOSE_UNI";
    public static final String ACTION_UNI_ON_SHOW = "ACTION_UNI_ON_SHOW";

    public static final String ACTION_GROUP_MSG_SENDING_AUDIO = "ACTION_GROUP_MSG_SENDING_AUDIO";

    /**
     * updateApp and the next value, showNotification, are camel-case, unlike the upper-case values
     * around them, so a search for the field names will miss any code that writes these words
     * itself.
     */
    public static final String ACTION_UPDATE_APP = "updateApp";
    public static final String ACTION_SHOW_NOTI = "showNotification";

    public static final String ACTION_CLOSE_UNIAPP = "ACTION_CLOSE_UNIAPP";
    public static final String ACTION_MSG_SINGLE_PIC = "ACTION_MSG_SINGLE_PIC";
    public static final String ACTION_MSG_AUDIO_FILE_BROKEN = "ACTION_MSG_AUDIO_FILE_BROKEN";
    public static final String ACTION_MESSAGE_TOP_CANCLE = "ACTION_MESSAGE_TOP_CANCLE";

    //群聊 area 语音录制
    public static final String ACTION_GP_AUDIO_R_RECORD = "ACTION_GP_AUDIO_R_RECORD";
    /**
     * The recording actions from here on come as separate start, finish, countdown and cancel
     * strings, so a handler only sees the steps it checks for one by one.
     */
    public static final String ACTION_GP_AUDIO_R_UI_START = "ACTION_GP_AUDIO_R_UI_START";
    public static final String ACTION_GP_AUDIO_R_UI_FINISH = "ACTION_GP_AUDIO_R_UI_FINISH";
    public static final String ACTION_GP_AUDIO_R_UI_COUNTDOWN = "ACTION_GP_AUDIO_R_UI_COUNTDOWN";
    public static final String ACTION_GP_AUDIO_UI_START = "ACTION_GP_AUDIO_UI_START";
    public static final String ACTION_GP_AUDIO_UI_FINISH= "ACTION_GP_AUDIO_UI_FINISH";
    public static final String ACTION_GP_AUDIO_R_FINISH = "ACTION_GP_AUDIO_R_FINISH";//发送消息
    public static final String ACTION_GP_AUDIO_R_CANCEL = "ACTION_GP_AUDIO_R_CANCEL";//取消录制
    public static final String ACTION_GP_ADD_MEM = "ACTION_GP_ADD_MEM";//增加组成员
    public static final String ACTION_GP_SEARCH_ADD_MEM = "ACTION_GP_SEARCH_ADD_MEM";//增加组成员 originGid+','+originId
    //刪除群成员
    public static final String ACTION_GP_DEL_MEM = "ACTION_GP_DEL_MEM";
    public static final String ACTION_GP_SEARCH_DEL_MEM = "ACTION_GP_SEARCH_DEL_MEM";
    public static final String ACTION_TO_ALL_MEM = "ACTION_TO_ALL_MEM";


    public static final String ACTION_GP_DIS_TOUCH_RESYCLEVIEW = "ACTION_GP_DIS_TOUCH_RESYCLEVIEW";

    public static final String ACTION_GP_AUDIO_PLAY = "ACTION_GP_AUDIO_PLAY";
    public static final String ACTION_GP_AUDIO_PAUSE = "ACTION_GP_AUDIO_PAUSE";

    public final static String ACTION_GP_UPDATE_CHAT_MSG = "ACTION_GP_UPDATE_CHAT_MSG";
    public final static String ACTION_GP_REMOVE_CHAT_MSG = "ACTION_GP_REMOVE_CHAT_MSG";

    public static final String ACTION_DEAL_GPS = "ACTION_DEAL_GPS";

    /**
     * showComfirm is camel-case, while ACTION_COMFIRM_POLICY on the next line follows the
     * upper-case pattern, so the two cannot be mixed up by a case-sensitive comparison.
     */
    public static final String ACTION_SHOW_COMFIRM = "showComfirm";
    public static final String ACTION_COMFIRM_POLICY = "ACTION_COMFIRM_POLICY";

    public static final String ACTION_AGREE_POLICY = "ACTION_AGREE_POLICY";
    public static final String ACTION_CLOSE_HW_POLICY = "ACTION_CLOSE_HW_POLICY";
    public static final String ACTION_COMFIRM_HW_POLICY = "ACTION_COMFIRM_HW_POLICY";
    public static final String ACTION_CHAT_DI_HAS_NEW_MSG = "ACTION_CHAT_DI_HAS_NEW_MSG";
    public static final String ACTION_GET_CHAT_NEW = "ACTION_GET_CHAT_NEW";
    public static final String ACTION_CHAT_GET_NEW_MSG = "ACTION_CHAT_GET_NEW_MSG";
    /**
     * This value is ACTION_CHAT_GET_NEW_MSG with a _DELAY suffix added, so it stays separate only
     * where the code compares with exact equality.
     */
    public static final String ACTION_CHAT_GET_NEW_MSG_DELAY = "ACTION_CHAT_GET_NEW_MSG_DELAY";

    public static final String ACTION_GP_SHARE_TO_TEACHER = "ACTION_GP_SHARE_TO_TEACHER";


    public static final String ACTION_GP_REQUST_PERMMITION = "ACTION_GP_REQUST_PERMMITION";

    public static final String ACTION_SAVE_DEPOSIT_ORDER = "ACTION_SAVE_DEPOSIT_ORDER";
    /**
     * The _NEW suffix is the only thing that sets this apart from ACTION_SAVE_DEPOSIT_ORDER, so a
     * prefix check would treat them as one action.
     */
    public static final String ACTION_SAVE_DEPOSIT_ORDER_NEW = "ACTION_SAVE_DEPOSIT_ORDER_NEW";

    public static final String ACTION_GP_DID_GROUP_PAY = "ACTION_GP_DID_GROUP_PAY";
    public static final String ACTION_GP_UPD_GROUP_PAY = "ACTION_GP_UPD_GROUP_PAY";


    //分享動態圖片到組
    public static final String ACTION_TRIPSHARE_UPDATA_PICWALL = "ACTION_TRIPSHARE_UPDATA_PICWALL";

    public static final String ACTION_REOLOAD_PROD = "ACTION_REOLOAD_PROD";

    public static final String ACTION_OPEN_AUTH_LOCK = "ACTION_OPEN_AUTH_LOCK";
    public static final String ACTION_OPENDOOR_CREFUSE = "ACTION_OPENDOOR_CREFUSE";
    /**
     * Unlike its neighbours, this name and its value have no ACTION_ prefix, so a scan that
     * collects only ACTION_ entries will miss it.
     */
    public static final String CANCEL_OPEN_DOOR_TIPS = "CANCEL_OPEN_DOOR_TIPS";

    public static final String ACTION_DO_SEARCHPROD = "ACTION_DO_SEARCHPROD";

    public static final String ACTION_LOGIN_INFO="ACTION_LOGIN_INFO";


    public static final String ACTION_DO_EXIT_GP = "ACTION_DO_EXIT_GP";
    public static final String ACTION_EXIT_GP = "ACTION_EXIT_GP";

    public static final String ACTION_VIDEO_FINISH = "ACTION_VIDEO_FINISH";

    public static final String ACTION_CHAT_DIS_SCROLL = "ACTION_CHAT_DIS_SCROLL";
    public static final String ACTION_PAY_ADD_ADMIN = "ACTION_PAY_ADD_ADMIN";
    public static final String ACTION_PAY_ADD_FRI = "ACTION_PAY_ADD_FRI";

    public static final String ACTION_CHAT_LT_CNT = "ACTION_CHAT_LT_CNT";
    public static final String ACTION_VIDEO_SHOW_VIDEO = "ACTION_VIDEO_SHOW_VIDEO";
    public static final String ACTION_VIDEO_SHOW_VIDEO_OFF = "ACTION_VIDEO_SHOW_VIDEO_OFF";
    public static final String ACTION_VIDEO_SHOW_VIDEO_TIP = "ACTION_VIDEO_SHOW_VIDEO_TIP";
    public static final String ACTION_TO_GP_LOGOUT = "ACTION_TO_GP_LOGOUT";
    /**
     * logoutActionFromApp differs both from its field name and from ACTION_TO_GP_LOGOUT just
     * above, so these are two distinct actions even though both concern logout.
     */
    public static final String ACTION_LOGOUT_FOR_XM_UNI = "logoutActionFromApp";
    public static final String ACTION_TO_GP_UNI = "ACTION_TO_GP_UNI";
    /**
     * The lower-case req is part of the value, and equality is case-sensitive, so the text
     * ACTION_MSG_REQ_PAY would not match this action.
     */
    public static final String ACTION_MSG_req_PAY = "ACTION_MSG_req_PAY";

    public static final String ACTION_HIDE_UNI_PROGRESS = "ACTION_HIDE_UNI_PROGRESS";
    public static final String ACTION_SHOW_UNI_PROGRESS = "ACTION_SHOW_UNI_PROGRESS";
    public static final String ACTION_JUMB_FROM_MI_PUSH = "ACTION_JUMB_FROM_MI_PUSH";


    public static final String ACTION_MSG_SINGLE_PIC_GLOBAL = "ACTION_MSG_SINGLE_PIC_GLOBAL";
    public static final String ACTION_FORGET_PASSWORD = "ACTION_FORGET_PASSWORD";
    public static final String ACTION_PLAY_PHOTO = "ACTION_PLAY_PHOTO";
    public static final String ACTION_PLAY_VIDEO = "ACTION_PLAY_VIDEO";


    public static final String ACTION_CHAT_DEL_NEW_PRO = "ACTION_CHAT_DEL_NEW_PRO";
    public static final String ACTION_CHAT_TO_QUOTE = "ACTION_CHAT_TO_QUOTE";
    public static final String ACTION_CHAT_ADD_REPLY = "ACTION_CHAT_ADD_REPLY";
    public static final String ACTION_DI_SELECT_TO_BOTTOM = "ACTION_DI_SELECT_TO_BOTTOM";
    public static final String ACTION_REMARK_NOTE = "ACTION_REMARK_NOTE";

    /*
    游览器打开
     */
    public static final String ACTION_TO_VISIT_PAGE = "ACTION_TO_VISIT_PAGE";

    //通知打开
    public static final String ACTION_RECOMMENT_NOTI = "ACTION_RECOMMENT_NOTI";
    public static final String ACTION_GROUP_TO_KF_ACT = "ACTION_GROUP_TO_KF_ACT";
    public static final String ACTION_GROUP_UPDATE_DRAFT = "ACTION_GROUP_UPDATE_DRAFT ";
    public static final String ACTION_GROUP_UPDATE_FINISH = "ACTION_GROUP_UPDATE_FINISH";

    public static final String ACTION_REFRESH_UP_ITEM = "ACTION_REFRESH_UP_ITEM";


    public static final String ACTION_TW_ORDER = "ACTION_TW_ORDER";


    public static final String ACTION_PAY_BILL = "ACTION_PAY_BILL";

    /**
     * selectedLable is camel-case and shares no words with the field name beyond its meaning, so
     * you have to look up uses of the field rather than of similar-looking text.
     */
    public final static String ACTION_SELECT_TAG = "selectedLable";

    public final static String ACTION_D_OPEN_BLUETOOL = "ACTION_D_OPEN_BLUETOOL";
    /**
     * The value is reloadChatList while the field says RELOAD_FOLLOW, so the field name alone does
     * not tell you the text that is compared.
     */
    public final static String ACTION_RELOAD_FOLLOW = "reloadChatList";


    /**
     * commitInfoEnterRoomSuccess has nothing in common with the field name ACTION_HIDE_GP_INFO, so
     * treat the field as the only reliable link to this text.
     */
    public final static String ACTION_HIDE_GP_INFO = "commitInfoEnterRoomSuccess";

    public static final String ACTION_D_CALL_VIDEO = "ACTION_D_CALL_VIDEO";
    public static final String ACTION_D_CALL_VIDEO_JP = "ACTION_D_CALL_VIDEO_JP";

    public static final String ACTION_TO_SYS_SETTING = "ACTION_TO_SYS_SETTING";

    public static final String ACTION_TO_ORDER = "ACTION_TO_ORDER";

    /**
     * gFollowDataAndEnterRoom is another camel-case value whose words differ from the field name,
     * so it must be written exactly as shown wherever it is compared.
     */
    public static final String ACTION_GET_FOLLOW_ENTER_LR = "gFollowDataAndEnterRoom";
    /**
     * New actions belong here as further constants, and each value must be kept distinct from the
     * existing ones, because two fields holding the same text would look the same to any
     * comparison.
     */
    public static final String ACTION_D_UPDATE_CHAT_CONTACT = "ACTION_D_UPDATE_CHAT_CONTACT"; //通知好友修改群名稱改頭像


}
