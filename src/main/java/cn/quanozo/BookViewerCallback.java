package cn.quanozo;

import android.view.View;
import android.view.ViewGroup;

/**
 * Codes are only unique per method: PAGE_INIT and NOTICE_START_SUCCESS are both 0, and PAGE_FINISH
 * and NOTICE_START_PARSER_FAIL are both 1, so a value means nothing without the method that
 * delivered it. Lifecycle codes (5, 6, 7, 10) reach onViewerNotice from QuanoZoViewerActivity. A
 * code can be renumbered only if every sender and every listener changes together.
 */
public interface BookViewerCallback {

    /**
     * 阅读器开启时的通知
     */
    int NOTICE_START_SUCCESS = 0;

    /**
     * 阅读器开启时，解析失败的通知
     */
    int NOTICE_START_PARSER_FAIL = 1;

    /**
     * 阅读器页面初始化完成的通知
     */
    int PAGE_INIT = 0;

    /**
     * 阅读器页面完成的通知
     */
    int PAGE_FINISH = 1;

    /**
     * 游戏通过通知
     */
    int GAME_PASS = 2;

    /**
     * 游戏失败的通知
     */
    int GAME_FAIL = 3;

    /**
     * 阅读器关闭的通知
     */
    int NOTICE_END_SUCCESS = 10;

    /**
     * 阅读器暂停播放状态通知
     */
    int NOTICE_PAUSE = 5;

    /**
     * 阅读器恢复播放状态通知
     */
    int NOTICE_RESUME = 6;

    /**
     * 阅读器保存运行状态的通知
     */
    int NOTICE_SAVE_INSTANCE = 7;

    /**
     * 阅读器读取权限成功的通知
     */
    int NOTIVE_READ_PERMISSION_SUCCESS = 11;

    /**
     * 阅读器读取权限失败的通知
     */
    int NOTIVE_READ_PERMISSION_FAILURE = 12;

    /**
     * Http连接成功的通知
     */
    int HTTP_SUCCESS = 13;

    /**
     * Http连接失败的通知
     */
    int HTTP_FAILURE = 14;

    /**
     * 阅读器资源的通知
     */
    int BOOK_RESOURCE = 15;

    /**
     * 开始下载的通知
     */
    int BOOK_DOWNLOAD = 16;

    /**
     * 下载完成，开始解压的通知
     */
    int BOOK_DECOMPREE = 17;

    /**
     * 获取阅读器Hud视图，不能更改视图层级，可以更改内容
     *
     * @param parentView 阅读器父容器视图，可以添加子视图进去
     */
    View getHudView(ViewGroup parentView);

    /**
     * 当打开书籍资源的初始化页面是否准备就绪
     *
     * @param isReady true,就绪，false准备未就绪（没有文件，解析错误了，格式不对）
     */
    void isViewerReady(boolean isReady);

    /**
     * 通知阅读器的生命周期流转事件
     *
     * @param state 阅读器运行状态的通知
     */
    void onViewerNotice(int state);

    /**
     * 阅读器读取权限的通知
     *
     * @param state 读取权限的状态
     */
    void onViewerReadPermissionNotice(int state, String readPermissionParam, String freePageCount, String lessonListJson);

    /**
     * Http请求状态的通知
     */
    void onHttpRequestNotice(int noticeType, int httpResult, String message);

    /**
     * 当前页面状态变换的通知
     *
     * @param page             当前页面的索引
     * @param bookTipsnetState 该页面是否显示提示气泡 0页面未读完（播放完）， 1已显示气泡 2完成题目 3失败题目
     */
    void onPageStateNotice(int bookTipsnetState, int page);

    /**
     * 是否允许点击教育气泡
     *
     * @param on true 允许点击，false不允许点击
     */
    void onTipsEnable(boolean on);

    /**
     * 是否显示教育气泡
     *
     * @param show false不显示了，true允许显示
     */
    void onTipsShow(boolean show);

    /**
     * 绘本内存溢出的通知，需要提示APP用户
     */
    void onMemoryOverflow();

    /**
     * 绘本阅读完成后的结束监听
     */
    void onBookEnd();
}
