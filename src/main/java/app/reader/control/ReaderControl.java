/*
 * Drives the reader's on-screen controls and reacts to the book viewer's callbacks, turning them
 * into dialogs, page moves, download checks and finish reports. Most callback work is routed
 * through the handler by message code: 2 for viewer readiness, 4 for a loaded history page and 11
 * for the download poll. Resuming at a saved page needs both the permission notice and viewer
 * readiness, in either order, before HistoryLoader runs once on the disk executor. Reading time
 * only accrues after resources are finished, and exitReader turns the current page, trial state
 * and accumulated time into one finish report to the SDK listener.
 */
package app.reader.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.quanozo.sdk.reader.EllaReaderApi;
import com.quanozo.sdk.reader.PlayerSdkListener;
import com.quanozo.sdk.reader.ReaderEndFragment;
import com.quanozo.sdk.reader.ReaderErrorFragment;
import com.quanozo.sdk.reader.ReaderHistoryFragment;
import com.quanozo.sdk.reader.ReaderNetworkFragment;
import com.quanozo.sdk.reader.ReaderToBuyFragment;
import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragmentManager;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in public fields so helper classes such as HistoryLoader and ExitRunnable can
 * read and write it directly.
 */
public class ReaderControl implements BookViewerCallback {
	private static final String TAG = "EllaReaderControl";
	public View hudView;
	public View menuButton;
	public View downButton;
	public View upButton;
	public View pauseButton;
	public View playButton;
	public View exitButton;
	/**
	 * Page count shown in the page label; updatePageText sets it only while it is still 0 and
	 * keeps it after that.
	 */
	public int totalPages;
	public TextView pagesText;
	public View pagesLayout;

	public KitActivity activity;
	public String courseId = "";
	public String lessonId;
	public String secondLessonId;
	/**
	 * Last page a trial reader may reach before the buy dialog; the permission notice replaces the
	 * default.
	 */
	public int freePages = 5;
	/**
	 * The permission notice decides this, and it is forced true when the lesson list has two or
	 * more entries.
	 */
	public boolean isTry = true;
	/**
	 * Set by showErrorDialog; while it is set, exitReader skips the saved-progress report.
	 */
	public boolean errorShown = false;
	/**
	 * Gate for updateReadTimer: until this is true, timer calls do nothing.
	 */
	public boolean resourceFinished = false;
	/**
	 * Sum of finished timing spans; reports send it divided by 1000, as whole seconds.
	 */
	public long readMillis = 0;
	public long timerStartMillis = 0;
	public long timerPauseMillis = 0;
	public boolean completed = false;
	/**
	 * Taken from the bundle; when true, the start check resumes the download on any network and
	 * never starts the poll.
	 */
	public boolean allowNonWifiDownload = false;

	/**
	 * Handles message codes 2, 4 and 11 on the looper of the thread that created this object;
	 * returning true marks each message as consumed.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					boolean isReady = (boolean) msg.obj;
					String logText = "isHandlerReady:" + isReady;
					if (EllaReaderApi.getInstance().isDebug()) {
						Log.d(TAG, logText);
					}
					// In auto-play the up button is left alone; otherwise it fades in when past
					// page 1 and not paused, and fades out and hides when that no longer holds.
					if (isReady && QuanoZoViewer.getBookPlayMode() != QuanoZoViewer.PLAY_MODE_AUTO_PLAY) {
						boolean visible = QuanoZoViewer.getCurrentPage() > 1 && !paused;
						if (upButton != null) {
							// A fade still stored on the view tag is cancelled first, so the new
							// fade starts from whatever alpha the old one reached.
							if (upButton.getTag(R.id.animator) != null) {
								Animator animator = (Animator) upButton.getTag(R.id.animator);
								if (animator.isRunning()) {
									animator.cancel();
								}
							}
							// The start and end values are replaced just below, using the current
							// alpha as the start.
							ObjectAnimator animator = ObjectAnimator.ofFloat(upButton, "alpha", 0, 0);
							if (visible) {
								upButton.setVisibility(View.VISIBLE);
								animator.setFloatValues(upButton.getAlpha(), 1);
							} else {
								animator.setFloatValues(upButton.getAlpha(), 0);
								animator.addListener(new HideOnAnimationEndListener(upButton));
							}
							upButton.setTag(R.id.animator, animator);
							animator.start();
						}
					}
					// Readiness enables or disables these five controls together; the exit button
					// is not touched.
					menuButton.setEnabled(isReady);
					pauseButton.setEnabled(isReady);
					playButton.setEnabled(isReady);
					upButton.setEnabled(isReady);
					downButton.setEnabled(isReady);
					if (isReady) {
						// viewerReady is set before loadHistoryPage, so a permission notice that
						// already arrived can start the history load now.
						viewerReady = true;
						loadHistoryPage();
						pagesText.setVisibility(View.VISIBLE);
						updatePageText(QuanoZoViewer.getCurrentPage(), QuanoZoViewer.getBookPages());
					}
					break;
				case 4:
					int currentPage = QuanoZoViewer.getCurrentPage();
					// Offers to resume only on page 1 and only for a saved page above 1; for
					// example, historyPage 7 on page 1 shows the dialog, while 1 or 0 does not.
					if (currentPage == 1 && historyPage > 1) {
						ReaderHistoryFragment fragment = new ReaderHistoryFragment();
						fragment.historyPage = historyPage;
						fragment.callback = new HistoryPageCallback(ReaderControl.this);
						try {
							ReaderUtils.logDebug(TAG, "show read history dialog");
							KitFragmentManager fragmentManager = QuanoZoViewer.getActivity().getFragmentManager();
							// The tag lookup keeps a second history dialog from being added while
							// one is present.
							if(fragmentManager.findFragmentByTag("reader_history") == null) {
								ReaderUtils.logDebug("fragment", "ReaderHistoryFragment popup start... fm="+fragmentManager+", content="+android.R.id.content);
								fragmentManager.beginTransaction().add(android.R.id.content, fragment,"reader_history").commit();
								ReaderUtils.logDebug("fragment", "ReaderHistoryFragment popup stop...");
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while showing the dialog shuts the viewer library down.
							QuanoZoViewer.finishLib();
						}
					}
					break;
				// Polls every 3000 ms until resources finish. On a metered network it warns and
				// drops any queued poll, which ends the poll.
				case 11:
					if (!resourceFinished) {
						if (ReaderUtils.isMeteredNetwork(activity)) {
							showNetworkWarning();
							handler.removeMessages(11);
						} else {
							handler.removeMessages(11);
							handler.sendEmptyMessageDelayed(11, 3000);
						}
					}
					break;
			}
			return true;
		}
	});

	public boolean timing = false;
	public boolean paused = false;
	/**
	 * "0" gives page text as current/total and unrotated buttons; any other value flips both.
	 */
	public String languageFlag = "0";
	/**
	 * permissionReady comes from a page-1 permission notice and viewerReady from message 2;
	 * loadHistoryPage needs both.
	 */
	public boolean permissionReady;
	public boolean viewerReady;
	/**
	 * Filled by HistoryLoader; 0 means no saved page.
	 */
	public int historyPage;
	/**
	 * Limits HistoryLoader to one run per control.
	 */
	public boolean historyLoadStarted = false;

	/**
	 * Reads the course, lesson and download setting from the launch bundle; missing ids become
	 * empty strings and a missing flag becomes false.
	 */
	public ReaderControl(Bundle bundle, KitActivity ac) {
		activity = ac;
		courseId = bundle.getString("courseId", "");
		lessonId = bundle.getString("lessonId", "");
		allowNonWifiDownload = bundle.getBoolean("isOpenNonWifiDownload");
	}

	/**
	 * Builds the overlay of controls, wires their listeners and adds it to the viewer's parent at
	 * full size.
	 */
	@Override
	public View getHudView(ViewGroup parent) {
		hudView = View.inflate(QuanoZoViewer.getActivity(), R.layout.activity_reader, null);
		menuButton = hudView.findViewById(R.id.menu);
		exitButton = hudView.findViewById(R.id.exit);
		playButton = hudView.findViewById(R.id.play);
		pauseButton = hudView.findViewById(R.id.pause);
		upButton = hudView.findViewById(R.id.up);
		downButton = hudView.findViewById(R.id.down);
		pagesText = hudView.findViewById(R.id.pages);
		pagesLayout = hudView.findViewById(R.id.rl_pages);

		// Play and pause each hide themselves and show the other, and they set paused, which the
		// up-button fade and the resume notice read; play also takes audio focus again.
		playButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paused = false;
				v.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);
				QuanoZoViewer.resume();
				requestAudioFocus(activity);
			}
		}, 1000));
		pauseButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paused = true;
				v.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				QuanoZoViewer.pause();
			}
		}, 1000));
		exitButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReaderUtils.logDebug(TAG, "click exit, courseId="+courseId);
				exitReader(ReaderControl.this);
			}
		}, 1000));

		// Down shows the end dialog instead of turning when the book is on its last page past page
		// 1.
		ViewClickBinding down = new ViewClickBinding(downButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReaderUtils.logDebug(TAG, "click down , currentPage="+QuanoZoViewer.getCurrentPage()
						+", freeCnt="+freePages+", isTry="+isTry+", isLast="+QuanoZoViewer.isLastPage()+", mSecondLessonId="+secondLessonId);
				if (QuanoZoViewer.getCurrentPage() > 1 && QuanoZoViewer.isLastPage()) {
					showEndDialog(ReaderControl.this);
				} else {
					// Trial example: with freePages 5 on page 5 and no second lesson, the buy
					// dialog shows and the page stays; with a second lesson, the free lesson is
					// reported finished and the page still turns.
					if(QuanoZoViewer.getCurrentPage()==freePages && isTry) {
						if(TextUtils.isEmpty(secondLessonId)) {
							ReaderUtils.logDebug(TAG, "is try read, show buy dialog ...");
							showToBuyDialog(ReaderControl.this);
							return;
						} else {
							// Stopping then restarting adds the elapsed span to readMillis so the
							// report carries time up to now while timing continues; for example,
							// started at 10000 ms and now at 25000 ms adds 15000, or 15 seconds if
							// nothing came before.
							updateReadTimer(false);
							updateReadTimer(true);
							notifyFinish(courseId, lessonId, PlayerSdkListener.CourseProgress_FINISH, readMillis/1000, completed);
						}
					}
					QuanoZoViewer.pageDown();
					int currentPage = QuanoZoViewer.getCurrentPage();
					// The position task gets the page read after pageDown plus one and the page
					// count, and runs 200 ms later on the handler.
					int targetPage = currentPage + 1;
					int bookPages = QuanoZoViewer.getBookPages();
					handler.postDelayed(new ReaderPositionTask(ReaderControl.this, targetPage, bookPages), 200);
				}
			}
		});

		// Mirrors the down path without trial or end checks, targeting the page read after pageUp
		// minus one.
		ViewClickBinding up = new ViewClickBinding(upButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuanoZoViewer.pageUp();
				int currentPage = QuanoZoViewer.getCurrentPage();
				int targetPage = currentPage - 1;
				int bookPages = QuanoZoViewer.getBookPages();
				handler.postDelayed(new ReaderPositionTask(ReaderControl.this, targetPage, bookPages), 200);
			}
		});

		ViewClickBinding menu = new ViewClickBinding(menuButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new popup with a ReaderModeCallback and hands it and the HUD
				// to PopupShowRunnable on the main thread.
				ReaderMenuPopup popup = new ReaderMenuPopup(menuButton.getContext(), new ReaderModeCallback(ReaderControl.this));
				AppExecutors.postToMainThread(new PopupShowRunnable(popup, hudView));
			}
		});

		// Groups the up, down and menu bindings in one SharedDebouncedClickListener.
		new SharedDebouncedClickListener(up, down, menu);

		parent.addView(hudView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs after the buttons are found, because it rotates them.
		applyLanguage(hudView.getContext());

		return hudView;
	}

	/**
	 * Forwards readiness as message 2 so the button work runs on the handler's thread rather than
	 * the caller's.
	 */
	@Override
	public void isViewerReady(boolean isReady) {
		Message message = handler.obtainMessage(2, isReady);
		handler.sendMessage(message);
	}

	/**
	 * On success, sets the free page count, lesson ids and trial state from lessonListJson, then
	 * may start the history load; any other state shows the error dialog on the main thread.
	 */
	@Override
	public void onViewerReadPermissionNotice(int state, String readPermissionParam, String freePageCount, String lessonListJson) {
		ReaderUtils.logDebug(TAG, "onViewerReadPermissionNotice type="+state+", p1="+readPermissionParam+", p2="+freePageCount+", data="+lessonListJson);
		if (state == NOTIVE_READ_PERMISSION_SUCCESS) {
			try {
				// An unparseable count falls back to 5, the same as the field default.
				freePages = Integer.parseInt(freePageCount);
			} catch (NumberFormatException e) {
				freePages = 5;
				Log.e(TAG, "onViewerReadPermissionNotice parse failed!");
			}
			// With an empty list string, permissionReady is not set here, so this notice starts no
			// history load.
			if (!TextUtils.isEmpty(lessonListJson)) {
				try {
					JSONObject jsonObject = new JSONObject(lessonListJson);
					JSONArray jsonArray = jsonObject.getJSONArray("lessonList");
					if (jsonArray.length() < 1) {
						Log.e(TAG, "onViewerReadPermissionNotice return json length less!");
					} else if (jsonArray.length() == 1) {
						jsonObject = jsonArray.getJSONObject(0);
						lessonId = jsonObject.getString("lessonId");
						isTry = TextUtils.equals(jsonObject.getString("readType"), "TRIAL_READ");
					} else {
						isTry = true;
						jsonObject = jsonArray.getJSONObject(0);
						String id1 = jsonObject.getString("lessonId");
						boolean availableTry = TextUtils.equals(jsonObject.getString("readType"), "TRIAL_READ");
						String id2 = jsonArray.getJSONObject(1).getString("lessonId");
						if (availableTry) {
							lessonId = id1;
							secondLessonId = id2;
						} else {
							lessonId = id2;
							secondLessonId = id1;
						}
					}
					// Permission counts as ready only while on page 1, so a notice that arrives
					// after the reader has moved on starts no resume offer.
					if (QuanoZoViewer.getCurrentPage() == 1) {
						permissionReady = true;
						loadHistoryPage();
					}
				} catch (JSONException e) {
					// A malformed list keeps any fields set before the failing key.
					e.printStackTrace();
				}
			}
		} else {
			AppExecutors.postToMainThread(new Runnable() {
				@Override
				public void run() {
					showErrorDialog(ReaderControl.this);
				}
			});
		}
	}

	@Override
	public void onViewerNotice(int noticeType) {
		// The start notice runs the download check after 1000 ms and the down-button bounce after
		// 2000 ms.
		if (noticeType == NOTICE_START_SUCCESS) {
			ReaderUtils.logDebug(TAG, "onViewerNotice success, start checkNetwork");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Missing local files on a metered network show the warning, which pauses the
					// download; on other networks the download resumes and the poll starts; with
					// allowNonWifiDownload the download resumes without a poll.
					if (needsDownload(activity)) {
						if(!allowNonWifiDownload){
							if (ReaderUtils.isMeteredNetwork(activity)) {
								showNetworkWarning();
							} else {
								QuanoZoViewer.resumeDownload();
								handler.sendEmptyMessageDelayed(11, 3000);
							}
						} else{
							QuanoZoViewer.resumeDownload();
						}
					} else {
						ReaderUtils.logDebug("readerControl","---resource downloaded");
						QuanoZoViewer.resumeDownload();
						// Files are already present, so resources count as finished now and the
						// read timer starts.
						resourceFinished = true;
						updateReadTimer(true);
					}
				}
			}, 1000);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The down button starts 40 dp above its place and bounces back down over 1200
					// ms.
					downButton.setTranslationY(-ReaderUtils.dpToPx(downButton.getContext(), 40f));
					downButton.animate().translationY(0).setInterpolator(new BounceInterpolator())
							.setDuration(1200).start();
				}
			}, 2000);
		} else if (noticeType == NOTICE_END_SUCCESS) {
		} else if (noticeType == NOTICE_RESUME) {
			// Resuming takes audio focus again unless the user paused.
			if (!paused) {
				requestAudioFocus(activity);
			}
		}
	}

	@Override
	public void onPageStateNotice(int noticeType, int currentPage) {
	}

	/**
	 * Maps resource, download and decompress results to the error dialog, a download-closed
	 * report, or the end of the download phase.
	 */
	@Override
	public void onHttpRequestNotice(int noticeType, int httpResult, String message) {
		ReaderUtils.logDebug(TAG, "onHttpRequestNotice, "+noticeType+", "+httpResult+", "+message);
		if (httpResult == HTTP_FAILURE && noticeType == BOOK_RESOURCE) {
			AppExecutors.postToMainThread(new Runnable() {
				@Override
				public void run() {
					showErrorDialog(ReaderControl.this);
				}
			});
		} else if (httpResult == HTTP_FAILURE && noticeType == BOOK_DOWNLOAD) {
			// Only this exact message reports status 0; other failed download notices are ignored.
			if ("Close download".equals(message)) {
				notifyFinish(courseId, lessonId, PlayerSdkListener.CourseProgress_NONE, 0, completed);
			}
		} else if (httpResult == HTTP_SUCCESS && noticeType == BOOK_DECOMPREE) {
			resourceFinished = true;
			updateReadTimer(true);
			// Timing starts only now, and removing message 11 stops the poll.
			handler.removeMessages(11);
		} else if (httpResult == HTTP_SUCCESS && noticeType == BOOK_RESOURCE) {
			// A successful resource notice counts as finished only when the files are already on
			// disk, the same test the start check uses.
			if (!needsDownload(activity)) {
				resourceFinished = true;
				updateReadTimer(true);
				handler.removeMessages(11);
			}
		}
	}

	@Override
	public void onTipsShow(boolean show) {
	}

	@Override
	public void onTipsEnable(boolean enable) {
	}

	@Override
	public void onMemoryOverflow() {
	}

	@Override
	public void onBookEnd() {
		// Only auto-play reacts; the dialog comes 500 ms later.
		int playMode = QuanoZoViewer.getBookPlayMode();
		if (playMode == QuanoZoViewer.PLAY_MODE_AUTO_PLAY) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// A trial with no second lesson gets the buy dialog; every other case gets the
					// end dialog.
					if (isTry && TextUtils.isEmpty(secondLessonId)) {
						showToBuyDialog(ReaderControl.this);
					} else {
						showEndDialog(ReaderControl.this);
					}
				}
			}, 500);
		}
	}

	/**
	 * Adds the end fragment over the content unless one tagged reader_end is present; any failure
	 * shuts the viewer library down.
	 */
	public static void showEndDialog(final ReaderControl control) {
		ReaderEndFragment fragment = new ReaderEndFragment();
		fragment.callback = new ReadAgainCallback(control);
		try {
			ReaderUtils.logDebug(TAG, "reader end, show cover fragment");
			KitFragmentManager fragmentManager = QuanoZoViewer.getActivity().getFragmentManager();
			if(fragmentManager.findFragmentByTag("reader_end") == null){
				fragmentManager.beginTransaction().add(android.R.id.content, fragment, "reader_end").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			QuanoZoViewer.finishLib();
		}
	}

	/**
	 * Same pattern for the buy fragment, tagged reader_to_buy, with a BuyCallback.
	 */
	public static void showToBuyDialog(final ReaderControl control) {
		ReaderToBuyFragment fragment = new ReaderToBuyFragment();
		fragment.callback = new BuyCallback(control);
		try {
			ReaderUtils.logDebug(TAG, "show toBuy dialog");
			KitFragmentManager fragmentManager = QuanoZoViewer.getActivity().getFragmentManager();
			if(fragmentManager.findFragmentByTag("reader_to_buy") == null) {
				fragmentManager.beginTransaction().add(android.R.id.content, fragment,"reader_to_buy").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			QuanoZoViewer.finishLib();
		}
	}

	/**
	 * errorShown is set before anything else, so a later exit sends no progress report even if the
	 * fragment fails to add.
	 */
	public static void showErrorDialog(final ReaderControl control) {
		control.errorShown = true;
		ReaderErrorFragment fragment = new ReaderErrorFragment();
		fragment.callback = new ExitCallback(control);
		try {
			Log.e(TAG, "show error dialog");
			KitFragmentManager fragmentManager = QuanoZoViewer.getActivity().getFragmentManager();
			if(fragmentManager.findFragmentByTag("check_error") == null){
				fragmentManager.beginTransaction().add(android.R.id.content, fragment, "check_error").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			QuanoZoViewer.finishLib();
		}
	}

	/**
	 * Pauses the download first, then asks. Result 1 resumes it; any other result reports status
	 * NONE with 0 seconds and exits the viewer.
	 */
	public final void showNetworkWarning() {
		ReaderUtils.logDebug(TAG, "4G/5G show net warning dialog");
		QuanoZoViewer.pauseDownload();
		ReaderNetworkFragment fragment = new ReaderNetworkFragment();
		fragment.callback = new ValueCallback<Integer>() {
			@Override
			public void onResult(Integer result) {
				if (result == 1) {
					ReaderUtils.logDebug(TAG, "4G/5G allow resumeDownload");
					QuanoZoViewer.resumeDownload();
				} else {
					ReaderUtils.logDebug(TAG, "4G/5G deny exit");
					notifyFinish(courseId, lessonId, PlayerSdkListener.CourseProgress_NONE, 0, completed);
					QuanoZoViewer.exit();
				}
			}
		};
		try {
			ReaderUtils.logDebug(TAG,"----showNetworkWainingDialog");
			// Uses the control's own activity, where the other dialogs use the viewer's.
			KitFragmentManager fragmentManager = activity.getFragmentManager();
			if(fragmentManager.findFragmentByTag("reader_network") == null) {
				fragmentManager.beginTransaction().add(android.R.id.content, fragment,"reader_network").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the dialog cannot be shown, the reader closes the same way as after a refusal.
			notifyFinish(courseId, lessonId, PlayerSdkListener.CourseProgress_NONE, 0, completed);
			QuanoZoViewer.exit();
		}
	}

	/**
	 * Example: page 3 of 20 shows 3/20 with flag "0" and 20/3 otherwise. Page 0 leaves the text
	 * unchanged, and the total is taken only while the stored one is still 0.
	 */
	public final void updatePageText(int currentPage, int totalPages) {
		if (currentPage == 0) {
			return;
		}
		if (this.totalPages == 0) {
			this.totalPages = totalPages;
		}
		ReaderUtils.logDebug(TAG, "page change, currentPage="+currentPage+", total="+totalPages);
		if (TextUtils.equals(languageFlag, "0")) {
			pagesText.setText(String.format(Locale.ROOT, "%d/%d", currentPage, this.totalPages));
		} else {
			pagesText.setText(String.format(Locale.ROOT, "%d/%d", this.totalPages, currentPage));
		}
	}

	/**
	 * Works only after resources finish: true stamps a start time, and false adds the span since
	 * that time to readMillis when timing. A second true call moves the start time without adding
	 * anything.
	 */
	public final void updateReadTimer(boolean timing) {
		if (resourceFinished) {
			if (timing) {
				timerStartMillis = System.currentTimeMillis();
				this.timing = true;
			} else if (this.timing) {
				timerPauseMillis = System.currentTimeMillis();
				readMillis += (timerPauseMillis - timerStartMillis);
				this.timing = false;
			}
		}
	}

	/**
	 * Each call with both flags set resumes the viewer, but HistoryLoader starts only once, only
	 * while the viewer activity is alive, and only when there is a second lesson or the reading is
	 * not a trial.
	 */
	public final void loadHistoryPage() {
		if (permissionReady && viewerReady) {
			QuanoZoViewer.resume();
			KitActivity viewerActivity = QuanoZoViewer.getActivity();
			if (!historyLoadStarted && viewerActivity != null && !viewerActivity.isFinishing() &&
					!viewerActivity.isDestroyed() && (!TextUtils.isEmpty(secondLessonId) || !isTry)) {
				AppExecutors.getInstance().diskExecutor.execute(new HistoryLoader(this));
				historyLoadStarted = true;
			}
		}
	}


	/**
	 * Passes the report to the SDK listener when one is registered; with no listener the report is
	 * dropped.
	 */
	public final void notifyFinish(String courseId, String lessonId, int lessonStatus, long learnDuration, boolean isClickBuyCourse) {
		PlayerSdkListener playerSdkListener = EllaReaderApi.getInstance().listener;
		if (playerSdkListener != null) {
			ReaderUtils.logDebug(TAG, "callback exec, courseId="+courseId+", lessonId="+lessonId);
			playerSdkListener.onFinish(courseId, lessonId, lessonStatus, learnDuration, isClickBuyCourse);
		}
	}

	/**
	 * Clears every queued handler message and task first, so no poll, history dialog or position
	 * task fires after exit.
	 */
	public static void exitReader(final ReaderControl control) {
		control.handler.removeCallbacksAndMessages(null);
		ReaderUtils.logDebug(TAG, "mSecondLessonId="+control.secondLessonId+" mIsTry="+control.isTry);
		// Saved progress is written for full reads, or for trials with a second lesson, and not
		// after an error dialog.
		if (!TextUtils.isEmpty(control.secondLessonId) || !control.isTry) {
			int currentPage = QuanoZoViewer.getCurrentPage();
			int bookPages = QuanoZoViewer.getBookPages();
			if (!control.errorShown) {
				Runnable task = new ProgressReportTask(control, currentPage, bookPages);
				AppExecutors.getInstance().diskExecutor.execute(task);
			}
		}
		// Stopping the timer before the report puts the current span into readMillis.
		control.updateReadTimer(false);
		// Example with freePages 5: exiting on page 8 reports START, or FINISH on the last page;
		// both name secondLessonId for a trial that has one.
		if (QuanoZoViewer.getCurrentPage() > control.freePages) {
			if (QuanoZoViewer.isLastPage()) {
				String lesson = control.lessonId;
				if (control.isTry && !TextUtils.isEmpty(control.secondLessonId)) {
					lesson = control.secondLessonId;
				}
				control.notifyFinish(control.courseId, lesson, PlayerSdkListener.CourseProgress_FINISH, control.readMillis/1000, control.completed);
			} else {
				String lesson = control.lessonId;
				if (control.isTry && !TextUtils.isEmpty(control.secondLessonId)) {
					lesson = control.secondLessonId;
				}
				control.notifyFinish(control.courseId, lesson, PlayerSdkListener.CourseProgress_START, control.readMillis/1000, control.completed);
			}
		} else {
			// At or before the free limit the report is START, except that a trial exactly on page
			// freePages reports FINISH for lessonId.
			int state = PlayerSdkListener.CourseProgress_START;
			if (control.isTry && QuanoZoViewer.getCurrentPage() == control.freePages) {
				state = PlayerSdkListener.CourseProgress_FINISH;
			}
			control.notifyFinish(control.courseId, control.lessonId, state, control.readMillis/1000, control.completed);
		}
		QuanoZoViewer.endBookViewer();
	}

	/**
	 * Asks for lasting focus on the music stream; a null context does nothing, and the result is
	 * only logged.
	 */
	public final void requestAudioFocus(Context context) {
		if (context == null) return;

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The null listener means focus changes are not reported back.
		int focusResult = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		ReaderUtils.logDebug(TAG, "reader audio focus result is " + focusResult);
	}

	// True when neither resolution's json.txt of this course exists locally yet.
	public final boolean needsDownload(Context context) {
		// The path is filesDir/quanozo/<courseId>/<resolution>/json.txt.
		File targetDir = new File(context.getFilesDir(), "quanozo");
		File smallDir = new File(targetDir, courseId);
		smallDir = new File(smallDir,"Iphone1334");
		File smallJson = new File(smallDir, "json.txt");

		// The base folder is rebuilt for the second path with the same value.
		targetDir = new File(context.getFilesDir(), "quanozo");
		File largeDir = new File(targetDir, courseId);
		largeDir = new File(largeDir,"Iphone2208");
		File largeJson = new File(largeDir, "json.txt");
		// Either file alone is enough to skip downloading.
		return !smallJson.exists() && !largeJson.exists();
	}

	/**
	 * Acts only when the flag changes, so with the default "0" a first call does something only
	 * for another flag. Any flag other than "0" rotates exit, up and down by 180 degrees and flips
	 * the page label order; an open buy dialog is refreshed.
	 */
	public void applyLanguage(Context context) {
		String flag = context.getResources().getString(R.string.language_flag);
		if (!TextUtils.equals(languageFlag, flag)) {
			languageFlag = flag;
			exitButton.setRotation(TextUtils.equals(flag, "0") ? 0 : 180);
			upButton.setRotation(TextUtils.equals(languageFlag, "0") ? 0 : 180);
			downButton.setRotation(TextUtils.equals(languageFlag, "0") ? 0 : 180);
			if (viewerReady) {
				updatePageText(QuanoZoViewer.getCurrentPage(), QuanoZoViewer.getBookPages());
			}

			KitFragmentManager fragmentManager = activity.getFragmentManager();
			ReaderToBuyFragment toBuyFragment = (ReaderToBuyFragment) fragmentManager.findFragmentByTag("reader_to_buy");
			if (toBuyFragment != null) {
				toBuyFragment.updateContent();
			}
		}
	}

	/**
	 * Sets paused and returns the value given, so the call can sit inside an expression.
	 */
	public static boolean setPaused(ReaderControl control, boolean paused){
		control.paused = paused;
		return paused;
	}

	/**
	 * Same pattern for completed, which every finish report passes as isClickBuyCourse.
	 */
	public static boolean setCompleted(ReaderControl control, boolean completed){
		control.completed = completed;
		return completed;
	}

	/**
	 * Same pattern for viewerReady; setting it here does not start the history load.
	 */
	public static boolean setViewerReady(ReaderControl control, boolean viewerReady){
		control.viewerReady = viewerReady;
		return viewerReady;
	}

}
