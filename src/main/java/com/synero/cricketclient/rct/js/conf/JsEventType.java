package com.synero.cricketclient.rct.js.conf;

/**
 * js调用的native类型
 */
public enum JsEventType
{
    /**
     * The app's settings, sent once the page listens for events.
     */
    INIT,
    /** 刷新当前页面 **/
    REFRESH,
    /** 跳转登录界面 */
    LOGIN,
    /** 关闭当前界面 **/
    STOP,
    /** 支付  **/
    PAY,
    /** 处理旧webview物理键返回事件  **/
    NATIVE_BACK,
    /** 滑屏切换赛事 */
    SLIPPING,
    UPLOAD_IMG,

    /** 图片预览点赞回调  **/
    IMG_ZOOM_CB_LIKE,
    /** 图片预览点赞评论回调  **/
    IMG_ZOOM_CB_LIKE_COMMENT,

    /**
     * 展示Help地址
     */
    SHOW_HELP_AREA;


}
