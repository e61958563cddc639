package cn.quanozo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.quanozo.lib.Cocos2dxHelper;

/**
 * 阅读器对外接口的实现
 */
public final class QuanoZoViewer {

    /**
     * 适应屏幕的显示模式，fixedWidth(横屏)，fixedHeight(竖屏)
     */
    public static final String RESOLUTION_POLICY_WIDTH = "FIXED_WIDTH";
    public static final String RESOLUTION_POLICY_HEIGHT = "FIXED_HEIGHT";

    /**
     * 阅读器播放逻辑：0 read；1 autoplay，连续讲故事；2 listen；3 education
     */
    public static final byte PLAY_MODE_READ = NativeCpp.PLAY_MODE_READ;
    /**
     * These come from NativeCpp's int constants, narrowed to byte: read 0, autoplay 1, listen 2,
     * education 3.
     */
    public static final byte PLAY_MODE_AUTO_PLAY = NativeCpp.PLAY_MODE_AUTO_PLAY;
    public static final byte PLAY_MODE_LISTEN = NativeCpp.PLAY_MODE_LISTEN;
    public static final byte PLAY_MODE_EDUCATION = NativeCpp.PLAY_MODE_EDUCATION;

    /**
     * 资源索引的缓存策略：Single,只保存当前资源索引；Third，保存当前资源索引+1，-1的生命周期
     */
    public static final byte PRELOAD_MODE_SINGLE = 0;
    /**
     * Passed to native as an int: single is 0 and the three-page mode is 1.
     */
    public static final byte PRELOAD_MODE_THIED = 1;

    /**
     * 阅读器是否正常退出
     */
    private static boolean isNormalExit = false;

    /**
     * 阅读器状态的监听
     */
    private static BookViewerCallback mBookViewerCallback;

    /**
     * Only one listener is held at a time; setting a new one replaces the old one for every
     * viewer.
     */
    public static BookViewerCallback getBookViewerCallback() {
        return mBookViewerCallback;
    }

    /**
     * 设置阅读器状态的监听
     *
     * @param mBookViewerCallback 阅读器状态的监听
     */
    public static void setBookViewerCallback(BookViewerCallback mBookViewerCallback) {
        QuanoZoViewer.mBookViewerCallback = mBookViewerCallback;
    }

    /**
     * 阅读器容器
     *
     * @return 当前的阅读器Activity
     */
    public static QuanoZoViewerActivity getActivity() {
        // Casts the engine's current activity, so the container has to extend
        // QuanoZoViewerActivity or this throws ClassCastException.
        return (QuanoZoViewerActivity) Cocos2dxHelper.getActivity();
    }

    /**
     * 根据 meta-data 中的 android.app.lib_name 加载阅读器 so 库
     *
     * @param ctx 上下文
     */
    public static void initLib(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the meta-data or the name is missing, the exception is only printed, and later
            // native calls then fail with UnsatisfiedLinkError.
            String libName = info.metaData.getString("android.app.lib_name");
            System.loadLibrary(libName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 阅读器库的销毁流程。
     */
    public static void finishLib() {
        Cocos2dxHelper.terminateProcess();
    }

    /**
     * 获取阅读器库版本
     *
     * @return 版本信息
     */
    public static String getVersion() {
        return NativeCpp.getVersion();
    }

    /**
     * 获取当前绘本设配版本
     */
    public static String getBookJsonVersion() {
        return NativeCpp.getBookJsonVersion();
    }

    /**
     * 初始化阅读器资源
     *
     * @param designedWidth  资源设计宽度
     * @param designedHeight 资源设计高度
     * @param fixedRatio     适配比例
     */
    public static void initResource(int designedWidth, int designedHeight, float fixedRatio) {
        NativeCpp.initResource(designedWidth, designedHeight, fixedRatio);
    }

    /**
     * 设置屏幕适配模式
     *
     * @param modifyMode RESOLUTION_POLICY_WIDTH 或 RESOLUTION_POLICY_HEIGHT
     */
    public static void setResolutionPolicy(String modifyMode) {
        NativeCpp.setResolutionPolicy(modifyMode);

    }

    /**
     * 设置阅读器的播放模式
     *
     * @param playMode 参照 PLAY_MODE_*
     */
    public static void setBookPlayMode(byte playMode) {
        NativeCpp.setBookPlayMode(playMode);

    }

    /**
     * 资源索引的预加载策略
     *
     * @param preloadMode 参照 PRELOAD_MODE_*
     */
    public static void setPreloadMode(byte preloadMode) {
        NativeCpp.setPreloadMode(preloadMode);
    }

    /**
     * 获取阅读器的播放模式
     *
     * @return 参照 PLAY_MODE_*
     */
    public static byte getBookPlayMode() {
        // Native returns an int; the cast keeps only the low 8 bits, which is enough for modes 0
        // to 3.
        return (byte) NativeCpp.getBookPlayMode();
    }

    /**
     * 设置设备内存大小
     *
     * @param memorySize 内存大小
     */
    public static void setDeviceMemorySize(float memorySize) {
        NativeCpp.setDeviceMemorySize(memorySize);
    }

    /**
     * 启动阅读器的Activity，Activity必须继承于EllaBookViewerActivity
     *
     * @param ctx                  上下文
     * @param cls                  阅读器的activity
     * @param bookConfigParcelable 打开阅读器的Bundle
     * @param bookViewerCallback   未使用，监听需通过 setBookViewerCallback 设置
     */
    public static void startBookViewer(Context ctx, Class cls, Bundle bookConfigParcelable,
                                       BookViewerCallback bookViewerCallback) {
        if (QuanoZoViewer.getBookViewerCallback() != null) {
            Intent intent = new Intent(ctx, cls);
            if (null != bookConfigParcelable) {
                intent.putExtras(bookConfigParcelable);
            }
            // No FLAG_ACTIVITY_NEW_TASK is added, so ctx is expected to be an Activity.
            ctx.startActivity(intent);
        } else {
            Intent intent = new Intent(ctx, cls);
            if (null != bookConfigParcelable) {
                intent.putExtras(bookConfigParcelable);
            }
            ctx.startActivity(intent);
        }
    }

    /**
     * 指定绘本资源的绝对路径
     *
     * @param path      资源的绝对路径
     * @param pageIndex 初始化从第几页开始
     */
    public static void setBookPath(String path, int pageIndex) {
        // Starts the first book at pageIndex; startNewBook passes a path plus lang as the native
        // defaultLangs instead.
        NativeCpp.initBook(path, pageIndex);
    }

    /**
     * 关闭阅读器
     */
    public static void endBookViewer() {
        NativeCpp.bookQuit();
        // Set after the native quit so that the activity's destroyData treats this as a normal
        // exit and clears the listener.
        isNormalExit = true;
    }

    /**
     * 设置新的绘本资源路径
     *
     * @param str  资源路径
     * @param lang 保留参数
     */
    public static void startNewBook(String str, int lang) {
        NativeCpp.setBookPath(str, lang);
    }

    /**
     * 暂停播放绘本。
     */
    public static void pause() {
        NativeCpp.pausePlay();

    }

    /**
     * 跳转到指定页面
     */
    public static void gotoPage(final int newIndex) {
        NativeCpp.gotoPage(newIndex);
    }

    /**
     * 恢复播放绘本
     */
    public static void resume() {
        NativeCpp.resumePlay();
    }

    /**
     * 重玩一次当前页面
     */
    public static void restartCurrentPage() {
        NativeCpp.restartCurrentPage();
    }

    /**
     * 翻到下一页
     */
    public static void pageDown() {
        NativeCpp.pageDown();
    }

    /**
     * 翻到上一页
     */
    public static void pageUp() {
        NativeCpp.pageUp();
    }

    /**
     * 获取当前页面索引
     */
    public static int getCurrentPage() {
        return NativeCpp.getCurrentPage() ;
    }

    /**
     * 获取总的页码数
     */
    public static int getBookPages() {
        return NativeCpp.getBookPages();
    }

    /**
     * 判断当前页面是否为最后一页
     */
    public static boolean isLastPage() {
        return NativeCpp.isLastPage();
    }

    /**
     * 获取当前页面的状态,是否提示可以操作菜单
     */
    public static boolean isMenuEnable() {
        return NativeCpp.isPageReady();
    }

    /**
     * 弹出webview页面。
     */
    public static void popWebView() {
        NativeCpp.popWebView();
    }

    /**
     * 显示/隐藏webview视图。
     *
     * @param visibility true显示，false隐藏
     */
    public static void setWebViewVisible(final boolean visibility) {
        NativeCpp.setWebViewVisible(visibility);
    }

    /**
     * 阅读器是否正常退出，bookViewer处理时使用，业务层不要调用
     *
     * @return isNormalExit
     */
    public static boolean isNormalExit() {
        return isNormalExit;
    }

    /**
     * 设置阅读器的退出模式
     *
     * @param exitMode true正常退出，false非正常退出
     */
    public static void setExitMode(boolean exitMode) {
        // Also set to true by the memory-overflow handler on page 1, and reset to false by the
        // activity after a normal-exit teardown.
        QuanoZoViewer.isNormalExit = exitMode;
    }

    /**
     * is app on pause
     *
     * @return true means pause, false means running
     */
    public static boolean getPaused() {
        return NativeCpp.getPaused();

    }

    /**
     * 通过 native 发送 https post 请求
     */
    public static String onPostHttpsRequest(String mode, String query, String body, String isSign, String bookCode) {
        return NativeCpp.onPostHttpsRequest(mode, query, body, isSign, bookCode);

    }

    /**
     * 更新读取权限
     */
    public static void updateReadPermission() {
        NativeCpp.updateReadPermission();
    }

    /**
     * 结束绘本。。。
     */
    public static void exit() {
        NativeCpp.exit();
    }

    /**
     * 资源下载暂停
     */
    public static void pauseDownload(){
        NativeCpp.pauseDownload();
    }

    /**
     * 资源下载恢复
     */
    public static void resumeDownload(){
        NativeCpp.resumeDownload();
    }

}
