/* Stand-in for the viewer engine's native library (renderer, content download and reading-permission
 * server, engine code that is not available here): a book of blank pages, driven on the main looper. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define BOOK_PAGES 10
#define FREE_PAGES "3"
#define AUTO_PAGE_MS 4000
#define DOWNLOAD_MS 5000

#define NATIVE_CPP "cn/quanozo/NativeCpp"
#define HELPER "org/quanozo/lib/Cocos2dxHelper"
#define JNI(name) JNICALL Java_cn_quanozo_NativeCpp_##name

enum { EV_OPEN = 1, EV_PERMISSION, EV_LAND, EV_AUTO, EV_DOWNLOAD, EV_QUIT };

/* per-book state, reset when a book is opened */
static int current_page = 1, play_mode, paused, ready, opened, menu_shown = 1, downloading;
/* tokens: a posted event whose token is no longer current is dropped */
static int book_token, auto_token, download_token;
static char *params;
static char course[256], lesson[256], signature[512], book_dir[1024];

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t len) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void call_static(JNIEnv *env, const char *cls_name, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass cls = (*env)->FindClass(env, cls_name);
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m != NULL) {
        va_list args;
        va_start(args, sig);
        (*env)->CallStaticVoidMethodV(env, cls, m, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void post(JNIEnv *env, int event, int token, int arg, long delay) {
    call_static(env, HELPER, "postEvent", "(IIIJ)V", event, token, arg, (jlong) delay);
}

/* Value of "key" in a JSON text, also inside an escaped JSON string: strings and numbers only. */
static int find_value(const char *src, const char *key, char *out, size_t len) {
    size_t klen = strlen(key);
    const char *p = src;
    out[0] = 0;
    while (p != NULL && (p = strstr(p, key)) != NULL) {
        const char *e = p + klen;
        if (p > src && p[-1] == '"' && (*e == '"' || *e == '\\')) {
            size_t n = 0;
            while (*e == '"' || *e == '\\' || *e == ':' || *e == ' ') e++;
            while (*e && *e != '"' && *e != '\\' && *e != ',' && *e != '}' && n + 1 < len) out[n++] = *e++;
            out[n] = 0;
            if (strcmp(out, "null") == 0) out[0] = 0;
            return out[0] != 0;
        }
        p = e;
    }
    return 0;
}

static void open_book(const char *path, int page) {
    book_token++;
    auto_token++;
    download_token++;
    current_page = page < 1 ? 1 : page > BOOK_PAGES ? BOOK_PAGES : page;
    play_mode = paused = ready = opened = downloading = 0;
    menu_shown = 1;
    free(params);
    params = NULL;
    course[0] = lesson[0] = signature[0] = 0;
    snprintf(book_dir, sizeof book_dir, "%s", path);
}

static void schedule_auto(JNIEnv *env) {
    auto_token++;
    if (play_mode == 1 && !paused && ready) post(env, EV_AUTO, auto_token, 0, AUTO_PAGE_MS);
}

/* A page has landed: once the book is open the page reports itself ready. */
static void land(JNIEnv *env, int page) {
    current_page = page;
    if (!ready) return;
    call_static(env, NATIVE_CPP, "isViewerReady", "(Z)V", JNI_TRUE);
    schedule_auto(env);
}

/* The server's answer is always unpaid: the signed lesson as a trial with FREE_PAGES free pages. */
static void answer_permission(JNIEnv *env) {
    jstring p = (*env)->NewStringUTF(env, params ? params : "");
    if (signature[0] && lesson[0]) {
        char speech[400];
        snprintf(speech, sizeof speech, "{\"lessonList\":[{\"lessonId\":\"%s\",\"readType\":\"TRIAL_READ\"}]}", lesson);
        call_static(env, NATIVE_CPP, "onReadPermissionNotice", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    11, p, (*env)->NewStringUTF(env, FREE_PAGES), (*env)->NewStringUTF(env, speech));
    } else {
        call_static(env, NATIVE_CPP, "onReadPermissionNotice", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    12, p, (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, ""));
    }
}

static void notice_start_success(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass viewer = (*env)->FindClass(env, "cn/quanozo/QuanoZoViewer");
    if (viewer == NULL) return;
    jmethodID get = (*env)->GetStaticMethodID(env, viewer, "getBookViewerCallback", "()Lcn/quanozo/BookViewerCallback;");
    jobject callback = get ? (*env)->CallStaticObjectMethod(env, viewer, get) : NULL;
    if (callback != NULL && !(*env)->ExceptionCheck(env)) {
        jclass cls = (*env)->FindClass(env, "cn/quanozo/BookViewerCallback");
        jmethodID m = (*env)->GetMethodID(env, cls, "onViewerNotice", "(I)V");
        if (m != NULL) (*env)->CallVoidMethod(env, callback, m, (jint) 0);
    }
}

/* The book's json.txt inside the content folder given as the book path. */
static void book_file(char *out, size_t len) {
    out[0] = 0;
    if (book_dir[0]) snprintf(out, len, "%s/json.txt", book_dir);
}

/* Writes a blank book of BOOK_PAGES pages, making its folders. */
static int write_book(const char *file) {
    char path[1024];
    snprintf(path, sizeof path, "%s", file);
    for (char *p = path + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(path, 0700);
            *p = '/';
        }
    }
    FILE *f = fopen(file, "w");
    if (f == NULL) return 0;
    fprintf(f, "{\"version\":\"1\",\"pages\":%d}\n", BOOK_PAGES);
    return fclose(f) == 0;
}

static void http_notice(JNIEnv *env, int tag, int state, const char *msg) {
    call_static(env, NATIVE_CPP, "onHttpRequestNotice", "(IILjava/lang/String;)V", tag, state, (*env)->NewStringUTF(env, msg));
}

static void quit(JNIEnv *env) {
    auto_token++;
    download_token++;
    ready = downloading = 0;
    post(env, EV_QUIT, book_token, 0, 0);
}

JNIEXPORT void JNICALL Java_org_quanozo_lib_Cocos2dxHelper_nativeEvent(JNIEnv *env, jclass c, jint event, jint token, jint arg) {
    char file[1024];
    switch (event) {
        case EV_OPEN:
            if (token != book_token) return;
            answer_permission(env);
            notice_start_success(env);
            ready = 1;
            land(env, current_page);
            break;
        case EV_PERMISSION:
            if (token == book_token) answer_permission(env);
            break;
        case EV_LAND:
            if (token == book_token) land(env, arg);
            break;
        case EV_AUTO:
            if (token != auto_token || play_mode != 1 || paused || !ready) return;
            if (current_page < BOOK_PAGES) {
                land(env, current_page + 1);
            } else {
                call_static(env, NATIVE_CPP, "bookEndCallback", "()V");
            }
            break;
        case EV_DOWNLOAD:
            if (token != download_token) return;
            downloading = 0;
            book_file(file, sizeof file);
            if (course[0] && file[0] && write_book(file)) {
                http_notice(env, 17, 13, file);
            } else {
                http_notice(env, 15, 14, course[0] ? "book not written" : "no course");
            }
            break;
        case EV_QUIT:
            if (token == book_token) call_static(env, HELPER, "terminateProcess", "()V");
            break;
    }
}

JNIEXPORT void JNICALL Java_org_quanozo_lib_Cocos2dxHelper_nativeOnTap(JNIEnv *env, jclass c) {
    menu_shown = !menu_shown;
    call_static(env, NATIVE_CPP, "onMenuShow", "(Z)V", menu_shown ? JNI_TRUE : JNI_FALSE);
}

JNIEXPORT jstring JNI(getVersion)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "1.0-stand-in"); }

JNIEXPORT jstring JNI(getBookJsonVersion)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "1"); }

/* Rendering and memory settings: the stand-in draws nothing, so it takes them and uses none. */
JNIEXPORT void JNI(initResource)(JNIEnv *env, jclass c, jint w, jint h, jfloat ratio) {}

JNIEXPORT void JNI(setResolutionPolicy)(JNIEnv *env, jclass c, jstring mode) {}

JNIEXPORT jboolean JNI(isFilePathExist)(JNIEnv *env, jclass c, jstring path) {
    char p[1024];
    copy_jstring(env, path, p, sizeof p);
    return p[0] && access(p, F_OK) == 0;
}

JNIEXPORT void JNI(setBookPlayMode)(JNIEnv *env, jclass c, jint mode) {
    play_mode = mode;
    schedule_auto(env);
}

JNIEXPORT void JNI(setPreloadMode)(JNIEnv *env, jclass c, jint mode) {}

JNIEXPORT jint JNI(getBookPlayMode)(JNIEnv *env, jclass c) { return play_mode; }

JNIEXPORT void JNI(setDeviceMemorySize)(JNIEnv *env, jclass c, jfloat size) {}

JNIEXPORT void JNI(setBookPath)(JNIEnv *env, jclass c, jstring path, jint langs) {
    char p[1024];
    copy_jstring(env, path, p, sizeof p);
    open_book(p, 1);
}

JNIEXPORT void JNI(initBook)(JNIEnv *env, jclass c, jstring path, jint page) {
    char p[1024];
    copy_jstring(env, path, p, sizeof p);
    open_book(p, page);
}

JNIEXPORT void JNI(bookQuit)(JNIEnv *env, jclass c) { quit(env); }

JNIEXPORT void JNI(exit)(JNIEnv *env, jclass c) { quit(env); }

JNIEXPORT jboolean JNI(getPaused)(JNIEnv *env, jclass c) { return paused ? JNI_TRUE : JNI_FALSE; }

/* The stand-in draws nothing: no loading logo and no web view. */
JNIEXPORT void JNI(enableLogoLoading)(JNIEnv *env, jclass c, jboolean show) {}

JNIEXPORT void JNI(setWebViewVisible)(JNIEnv *env, jclass c, jboolean visible) {}

JNIEXPORT void JNI(popWebView)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNI(pausePlay)(JNIEnv *env, jclass c) {
    paused = 1;
    auto_token++;
}

JNIEXPORT void JNI(resumePlay)(JNIEnv *env, jclass c) {
    paused = 0;
    schedule_auto(env);
}

JNIEXPORT void JNI(restartCurrentPage)(JNIEnv *env, jclass c) { schedule_auto(env); }

/* A turn lands on the main looper after the call returns. */
JNIEXPORT void JNI(gotoPage)(JNIEnv *env, jclass c, jint page) {
    if (page >= 1 && page <= BOOK_PAGES) post(env, EV_LAND, book_token, page, 0);
}

JNIEXPORT void JNI(pageDown)(JNIEnv *env, jclass c) {
    if (current_page < BOOK_PAGES) post(env, EV_LAND, book_token, current_page + 1, 0);
}

JNIEXPORT void JNI(pageUp)(JNIEnv *env, jclass c) {
    if (current_page > 1) post(env, EV_LAND, book_token, current_page - 1, 0);
}

JNIEXPORT void JNI(setReadPermissionParmas)(JNIEnv *env, jclass c, jstring json, jstring userId, jstring token) {
    free(params);
    params = NULL;
    if (json != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, json, NULL);
        params = strdup(s);
        (*env)->ReleaseStringUTFChars(env, json, s);
    }
    find_value(params, "signature", signature, sizeof signature);
    find_value(params, "courseId", course, sizeof course);
    find_value(params, "lessonId", lesson, sizeof lesson);
}

JNIEXPORT void JNI(updateReadPermission)(JNIEnv *env, jclass c) { post(env, EV_PERMISSION, book_token, 0, 0); }

/* The service URL: no server is reached here. */
JNIEXPORT void JNI(setUserDataInfomation)(JNIEnv *env, jclass c, jstring data) {}

JNIEXPORT jint JNI(getCurrentPage)(JNIEnv *env, jclass c) { return current_page; }

JNIEXPORT jint JNI(getBookPages)(JNIEnv *env, jclass c) { return BOOK_PAGES; }

JNIEXPORT jboolean JNI(isLastPage)(JNIEnv *env, jclass c) { return current_page == BOOK_PAGES; }

JNIEXPORT jboolean JNI(isPageReady)(JNIEnv *env, jclass c) { return ready ? JNI_TRUE : JNI_FALSE; }

/* No server is reached here: a request gets no answer. */
JNIEXPORT jstring JNI(onPostHttpsRequest)(JNIEnv *env, jclass c, jstring mode, jstring query, jstring body,
                                         jstring isSign, jstring bookCode) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNI(pauseDownload)(JNIEnv *env, jclass c) {
    downloading = 0;
    download_token++;
}

/* Fetches the book when it is not on disk; the download takes DOWNLOAD_MS. */
JNIEXPORT void JNI(resumeDownload)(JNIEnv *env, jclass c) {
    char file[1024];
    book_file(file, sizeof file);
    if (downloading || (course[0] && file[0] && access(file, F_OK) == 0)) return;
    downloading = 1;
    post(env, EV_DOWNLOAD, ++download_token, 0, course[0] ? DOWNLOAD_MS : 0);
}

/* The book opens on the first resume: permission answer, start notice, viewer ready. */
JNIEXPORT void JNI(enablePageCallback)(JNIEnv *env, jclass c) {
    if (opened) return;
    opened = 1;
    post(env, EV_OPEN, book_token, 0, 0);
}
