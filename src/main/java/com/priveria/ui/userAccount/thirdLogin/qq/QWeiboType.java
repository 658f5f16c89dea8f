/*
 * Holds two enums, page position for paged results and reply format; QQApi turns ResultType into
 * the format parameter.
 */
package com.priveria.ui.userAccount.thirdLogin.qq;

/**
 * 微博结果分页标识与返回格式类型
 * 
 * 
 */
public class QWeiboType {

    public enum PageFlag
    {
        /**
         * 第一页
         */
        PageFlag_First,
        /**
         * 下一页
         */
        PageFlag_Next,
        PageFlag_Last;
    }
    
    public enum ResultType
    {
        ResultType_Xml,
        ResultType_Json;
    }
}
