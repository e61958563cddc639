package app.reader.control;

import android.view.View;

/**
 * Pairs a view with the listener that SharedDebouncedClickListener calls for it after debouncing.
 */
public class ViewClickBinding {
    public View view; // 视图
    public View.OnClickListener listener; // 点击监听器

    /**
     * 构造一个新的视图和点击监听器绑定实例
     * @param view 要绑定的视图
     * @param listener 要绑定的点击监听器
     */
    public ViewClickBinding(View view, View.OnClickListener listener) {
        this.view = view; // 设置视图
        this.listener = listener; // 设置点击监听器
    }
}
