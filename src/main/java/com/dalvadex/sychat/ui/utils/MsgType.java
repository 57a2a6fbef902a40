/*
 * Collects the string codes that tag each kind of chat message, such as text, pictures, files,
 * location, votes and rewards, plus one group-bill code. The values are decimal strings rather
 * than ints, so matching must use String equality. No two constants share a value. MSG_TYPE_TW_RED
 * and MSG_TYPE_RED_P carry the same 打赏 label but different codes, 109 and 125.
 */
package com.dalvadex.sychat.ui.utils;

/**
 * 消息类型常量
 */
public class MsgType {

    /**
     * 文字
     */
    public static final String MSG_TYPE_TEXT = "80";

    /**
     * 图文
     */
    public static final String MSG_TYPE_TUWEN = "10";
    /**
     * 群名片
     */
    public static final String MSG_TYPE_GROUP_CARD = "70";
    /**
     * 话题
     */
    public static final String MSG_TYPE_CHANNEL = "60";
    /**
     * 微名片
     */
    public static final String MSG_TYPE_NAME_CARD = "40";
    /**
     * 位置
     */
    public static final String MSG_TYPE_LOCATION = "30";
    /**
     * 资讯
     */
    public static final String MSG_TYPE_NEWS = "90";
    /**
     * 小程序
     */
    public static final String MSG_TYPE_MINI = "95";
    /**
     * 语音
     */
    public static final String MSG_TYPE_AUDIO = "190";
    /**
     * 拍摄
     */
    public static final String MSG_TYPE_VIDEO_CALL = "9997";
    /**
     * 图片
     */
    public static final String MSG_TYPE_PIC = "110";
    /**
     * A second picture code next to MSG_TYPE_PIC, one higher at 111.
     */
    public static final String MSG_TYPE_PIC_1 = "111";

    /**
     * Together with 9997 and 9998, this forms the block of four-digit codes at the top of the
     * range.
     */
    public static final String MSG_TYPE_SYS_NOTICE = "9999";

    /**
     * 系统事件通知
     */
    public static final String TYPE_MSG_SY_TIP = "9998";

    /**
     * Separate from the file codes 107 and 108 declared below, so a check for this one alone
     * misses them.
     */
    public static final String MSG_TYPE_FILE = "300";
    /**
     * 图文文件
     */
    public static final String MSG_TYPE_TUWEN_FILE = "107";
    /**
     * 原生文件
     */
    public static final String MSG_TYPE_TW_108 = "108";
    /**
     * 图文投稿
     */
    public static final String MSG_TYPE_SEND_REWARD = "160";
    /**
     * 相约旅行约单票
     */
    public static final String MSG_TYPE_TRIP_VOTE = "180";
    /**
     * 引用消息, 位于历史消息栏内，特殊说明
     */
    public static final String MSG_TYPE_QUOTE = "801";
    /**
     * 智能摄像
     */
    public static final String MSG_TYPE_SMART_VIDEO = "230";

    /**
     * 约单票
     */
    public static final String MSG_TYPE_CHOOOSE = "200";

    /**
     * 视频通话记录
     */
    public static final String MSG_TYPE_VIDEO_CALL_RECORD = "220";

    public static final String MSG_TYPE_JL = "500";
    /**
     * 群账单
     */
    public static final String PAPER_TYPE_STONE = "1";

    /**
     * 打赏
     */
    public static final String MSG_TYPE_TW_RED = "109";


    /**
     * 非好友消息
     */
    public static final String MSG_TYPE_NOT_FRI = "3333";
    /**
     * 投票（新的）
     */
    public static final String MSG_TYPE_NEW_VOTE = "550";

    /**
     * 用户行为验证
     */
    public static final String MSG_TYPE_USR_ACTION = "700";


    /**
     * 打赏
     */
    public static final String MSG_TYPE_RED_P = "125";
}
