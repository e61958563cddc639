/*
 * One listener shared by several views that forwards each click to that view's own listener, kept
 * in the view's tag. It drops any click that comes within one second of the last accepted click on
 * any of those views.
 */
package app.reader.control;

import android.os.SystemClock;
import android.view.View;

public class SharedDebouncedClickListener implements View.OnClickListener {
    private static final long DEBOUNCE_INTERVAL = 1000; // 防抖的时间间隔，以毫秒为单位
    public long lastClickTime; // 上次点击时间
    public View lastClickedView; // 上次点击的 View

    /**
     * 构造一个新的防抖点击监听器实例，并为给定的视图绑定监听器
     * @param bindings 包含视图及其点击监听器的绑定数组
     */
    public SharedDebouncedClickListener(ViewClickBinding... bindings) {
        for (ViewClickBinding binding : bindings) {
            binding.view.setOnClickListener(this); // 为视图设置点击监听器
            // The tag holds the real listener, so these views' tags must stay free for it, because
            // onClick casts the tag back to a listener.
            binding.view.setTag(binding.listener); // 为视图设置点击监听器的标签
        }
    }

    /**
     * 当视图被点击时调用，实现防抖点击逻辑
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime(); // 获取当前时间
        // 从视图的标签中获取实际的点击监听器
        View.OnClickListener listener = (View.OnClickListener) v.getTag();
        if (listener == null) {
            return; // 如果没有找到监听器，则直接返回
        }
        // 如果上次点击的视图不为空，并且在防抖时间间隔内，则忽略此次点击事件
        if (lastClickedView == null || currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            listener.onClick(v); // 调用实际的点击监听器
            lastClickTime = currentTime; // 更新上次点击时间
            lastClickedView = v; // 更新上次点击的视图
        }
    }
}
