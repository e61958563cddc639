/*
 * Bridges Java and the native reader library. Static native methods send commands into native
 * code: resources, book loading, paging, play mode, permissions, HTTP and downloads. Static
 * methods with bodies forward notices to the listener held by QuanoZoViewer. Each of these reads
 * the listener and does nothing when none is set, so notices are dropped before
 * setBookViewerCallback or after the activity clears the listener on a normal exit. onMenuShow
 * acts instead on the current viewer activity's HUD view.
 */
package cn.quanozo;

import android.util.Log;
import android.view.View;

/**
 * JNI接口函数的实现库
 */
class NativeCpp {

    /**
     * 播放模式
     */
    static final int PLAY_MODE_READ = 0;
    /**
     * QuanoZoViewer's public byte constants are assigned from these, so changing a value here
     * changes the public API; values must fit in a byte.
     */
    static final int PLAY_MODE_AUTO_PLAY = 1;
    static final int PLAY_MODE_LISTEN = 2;
    static final int PLAY_MODE_EDUCATION = 3;

    /**
     * 获取SDK版本信息
     */
    static native String getVersion();

    static native String getBookJsonVersion();

    /**
     * 初始化资源信息
     *
     * @param designedWidth  资源设计宽度
     * @param designedHeight 资源设计高度
     * @param ratio          适配比例
     */
    static native void initResource(int designedWidth, int designedHeight, float ratio);

    /**
     * 初始化阅读器完成的内部通知
     */
    static void isViewerReady(final boolean onoff) {
        // Readiness goes out through isViewerReady, not onViewerNotice, so NOTICE_START_SUCCESS
        // and NOTICE_START_PARSER_FAIL are not sent by this path.
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().isViewerReady(onoff);
        }
    }

    /**
     * 屏幕适配模式
     *
     * @param modifyMode fixedWidth(横屏)，fixedHeight(竖屏)
     */
    static native void setResolutionPolicy(String modifyMode);

    static native boolean isFilePathExist(String filePath);

    /**
     * 设置绘本的播放模式
     * <li/> read
     * <li/> autoplay 连续讲故事
     * <li/> listen
     * <li/> education
     */
    static native void setBookPlayMode(int playMode);

    /**
     * 设置资源的加载策略
     *
     * @param preMode 单独页面或者单页面+2页面的加载策略
     */
    static native void setPreloadMode(int preMode);

    /**
     * 获取当前使用的阅读器播放模式
     *
     * @return 播放模式，参照 PLAY_MODE_*
     */
    static native int getBookPlayMode();

    /**
     * 设置设备内存大小
     *
     * @param memorySize 内存大小
     */
    static native void setDeviceMemorySize(float memorySize);

    /**
     * 设置新的绘本资源路径
     */
    static native void setBookPath(String path, int defaultLangs);

    /**
     * 初始化绘本
     *
     * @param bookName  资源的文件路径
     * @param pageIndex 初始化从第几页开始
     */
    static native void initBook(String bookName, int pageIndex);

    /**
     * 关闭阅读器
     */
    static native void bookQuit();

    static native boolean getPaused();

    /**
     * 是否允许气泡点击
     */
    static void isEducationEnable(boolean enable) {
        Log.i("NativeCpp", "Education enable : " + enable);
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onTipsEnable(enable);
        }
    }

    /**
     * 是否显示教育气泡
     */
    static void ouTipsShow(boolean show) {
        Log.i("NativeCpp", "ouTipsShow : " + show);
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onTipsShow(show);
        }
    }

    /**
     * 展示阅读器的onloading画面
     *
     * @param show 是否展示
     */
    static native void enableLogoLoading(boolean show);

    /**
     * 页面状态的通知
     *
     * @param bookTipsnetState 页面状态
     * @param page             当前翻到了几页
     */
    static void onPageStateNotice(final int bookTipsnetState, final int page) {
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            // The listener receives state first and page second, the reverse of a natural reading.
            // Its declared states are 0 unread, 1 bubble shown, 2 question passed and 3 question
            // failed.
            QuanoZoViewer.getBookViewerCallback().onPageStateNotice(bookTipsnetState, page);
        }
    }

    /**
     * 通知页面是否显示菜单栏（HUD视图）
     *
     * @param cmd true显示菜单栏，false隐藏
     */
    static void onMenuShow(boolean cmd) {
        // getActivity casts the engine's current activity outside the try below, so a container
        // that does not extend QuanoZoViewerActivity throws ClassCastException here.
        QuanoZoViewerActivity activity = QuanoZoViewer.getActivity();
        if (activity == null) {
            return;
        }
        // Any exception is swallowed, including the NullPointerException raised when no HUD view
        // was supplied in onCreate, so the HUD's visibility is simply left unchanged.
        try {
            if (cmd) {
                activity.getHudView().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the HUD's layout space, so hiding it does not
                // reflow the parent container.
                activity.getHudView().setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 绘本阅读结束的回调函数
     */
    static void bookEndCallback() {
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onBookEnd();
        }
    }

    /**
     * 暂停播放绘本
     */
    static native void pausePlay();

    /**
     * 跳转到指定页面
     */
    static native void gotoPage(int newIndex);

    /**
     * 恢复播放绘本
     */
    static native void resumePlay();

    /**
     * 重播当前页面
     */
    static native void restartCurrentPage();

    /**
     * 向下翻一页
     */
    static native void pageDown();

    /**
     * 向上翻一页
     */
    static native void pageUp();

    /**
     * 显示webview的开关
     *
     * @param isVisible false隐藏，true显示
     */
    static native void setWebViewVisible(boolean isVisible);

    /**
     * 阅读器读取权限的通知
     */
    static void onReadPermissionNotice(int state, String readPermissionParam, String freePageCount, String lessonListJson) {
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onViewerReadPermissionNotice(state,readPermissionParam,freePageCount,lessonListJson);
        }
    }

    /**
     * 绘本内存溢出的通知，当前在第1页时标记为正常退出
     */
    static void bookMemoryOverflowCallback() {
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onMemoryOverflow();
            // The exit flag is touched only when a listener is set. If the native current page is
            // 1, the exit counts as normal, so the activity's later teardown clears the listener
            // and resets the flag; on any other page the flag stays as it was.
            if (1 == QuanoZoViewer.getCurrentPage()) {
                QuanoZoViewer.setExitMode(true);
            }
        }
    }

    /**
     * Http请求状态的通知
     */
    static void onHttpRequestNotice(int noticeType, int httpResult, String message) {
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onHttpRequestNotice(noticeType, httpResult, message);
        }
    }

    /**
     * 设置读取权限参数
     *
     * @param readPermParmas 读取权限的json数据
     */
    static native void setReadPermissionParmas(String readPermParmas, String userId, String token);

    /**
     * 更新读取权限
     */
    static native void updateReadPermission();

    /**
     * 设置用户的信息
     *
     * @param userData 用户信息的json包
     */
    static native void setUserDataInfomation(String userData);


    static native int getCurrentPage();

    static native int getBookPages();

    static native boolean isLastPage();

    static native boolean isPageReady();

    static native void popWebView();


    /**
     * 发送 https post 请求
     */
    static native String onPostHttpsRequest(String mode, String query, String body, String isSign, String bookCode);

    /**
     * 退出阅读器
     */
    static native void exit();

    static native void pauseDownload();

    static native void resumeDownload();

    /**
     * Called from the activity's onResume to turn page-state callbacks back on.
     */
    static native void enablePageCallback();
}
