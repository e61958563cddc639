/*
 * Ignores the value it receives, reports the control's course and lesson as finished with no
 * progress, zero and the completed flag, then exits the viewer.
 */
package app.reader.control;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.reader.PlayerSdkListener;

public class ExitCallback implements ValueCallback<Integer> {
    public final ReaderControl control;

    public ExitCallback(ReaderControl control){
        this.control=control;
    }

    @Override
    public void onResult(Integer value) {
        control.notifyFinish(control.courseId, control.lessonId, PlayerSdkListener.CourseProgress_NONE, 0L, control.completed);
        QuanoZoViewer.exit();
    }
}
