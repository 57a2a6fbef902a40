/*
 * Defines five group type codes as numeric strings; because they are strings, they match a type
 * value only through equals, not through numeric comparison.
 */
package com.zenbetec.sydal.myconst;

public class GpType {

    /**
     * 门诊群
     */
    public static final String GP_TYPE_DOOR = "60";

    /**
     * 普通聊天群
     */
    public static final String GP_TYPE_CHAT = "70";

    /**
     * 单人聊天群
     */
    public static final String GP_TYPE_SINGLE_CHAT = "80";

    /**
     * 会诊群
     */
    public static final String GP_TYPE_SECTION = "90";
    /**
     * 系统文章推荐群
     */
    public static final String GP_TYPE_RECOMMENT = "100";
}
