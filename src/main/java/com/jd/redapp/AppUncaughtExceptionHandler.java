/*
 * Builds a size-capped summary of a crashing throwable and then ends the process. The constructor
 * stores the package name as KEYWORD. uncaughtException hands the throwable to handleException,
 * which logs the text built by resolve and then kills the process, so the saved default handler
 * only ever receives null throwables. resolve seeds the summary with errorDataBuffer, and
 * resolveCause walks the cause chain recursively. It picks stack frames around the first frame in
 * the app package and trims each piece to fit MAX_LOG_LENGTH.
 */
package com.jd.redapp;

import android.content.Context;

import com.jd.redapp.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was installed before this one, captured at construction; it is used only when
     * handleException returns false.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static String TAG = AppUncaughtExceptionHandler.class
            .getSimpleName();
    private Context context = null;
    /**
     * Cap, in characters, on the summary built by resolveCause: 2*1024 = 2048.
     */
    private final static int MAX_LOG_LENGTH = 2*1024; //日志存储的上限大小

    private static StringBuffer errorDataBuffer = new StringBuffer();
    private static String KEYWORD = null;//用来过滤的关健字,我们使用应用包名作为关健字,这个运用在resolveCause()方法中.
    /**
     * Number of leading stack frames that are always recorded for an exception that is written out
     * in detail.
     */
    private static int FRIST_LINE = 3;

    public AppUncaughtExceptionHandler(Context c) {

        context = c;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取当前系统默认的UncaughtException处理类
        KEYWORD = c.getPackageName();//应用包名,在这个包名下的所有的exception都记录下来,其它的exception太大就不需要了.
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e(TAG, "uncaughtException() ------>" );
        if (!handleException(ex)) {
            if (mDefaultHandler != null) {
                // 如果自定义的没有处理则让系统默认的异常处理器来处理
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                // With no earlier handler to defer to, wait 3000 ms before killing the process.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, "uncaughtException->Error : ", e);
                }
                exit();
            }
        }
    }

    /**
     * Kills this process by its own pid; System.exit(10) follows as a second path to termination.
     */
    private void exit() {
        LogUtils.e(TAG, "exit()  ----->");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private boolean handleException(Throwable ex) {
        LogUtils.e(TAG, "handleException  -----> ex: "  , ex );
        if (ex == null) {
            return false;
        }
        String error = resolve(ex);
        LogUtils.e(TAG, error );

        // Any non-null throwable ends the process here, after its summary has been logged.
        exit();

        return true;
    }

    private static String resolve(Throwable e) {
        LogUtils.e(TAG, "JdUncaughtExceptionHandler->The original Exception: " + e.toString());
        String result = null;
        try {
            StringBuffer exceptionString = new StringBuffer();//暂存解析的错误信息.
            exceptionString.append(errorDataBuffer.toString());
            resolveCause(e, exceptionString, true);
            LogUtils.e(TAG, "JdUncaughtExceptionHandler->size = " + exceptionString.length());
            LogUtils.e(TAG, exceptionString.toString());

            result = exceptionString.toString();
        } catch (Exception ex) {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);

            result = writer.toString();
        }

        return result;
    }

    /**
     * 处理异常
     *
     * @param cause          异常事件
     * @param sb             用于存储信息
     * @param isFirstResolve 是否是 第一次递归调用
     */
    private static void resolveCause(Throwable cause, StringBuffer sb, boolean isFirstResolve) {
        if (cause != null) {
            StringBuffer temp = new StringBuffer();

            // Full detail is written only for the outermost throwable and for the root cause; a
            // throwable in the middle of the chain just passes through to its cause in the else
            // branch.
            if (isFirstResolve || cause.getCause() == null) {
                temp.append(cause.toString());
                temp.append("-");
                StackTraceElement[] pstack = cause.getStackTrace();

                int recordLine = -1;

                for (int i = 0; i < pstack.length; i++) {
                    if (i < FRIST_LINE) {
                        addExceptionString(i, pstack, temp);
                        if (pstack[i].getClassName().contains(KEYWORD)) {
                            // An app frame among the first three sets recordLine to 3, so a root
                            // cause then records every later frame as well.
                            recordLine = FRIST_LINE;
                        }
                    } else {
                        // Frames past the first three are kept only for the root cause; the
                        // outermost throwable of a longer chain stops after three.
                        if (cause.getCause() == null) {
                            if (recordLine == -1) {
                                // For a root cause with no app frame found yet, library frames are
                                // skipped until the first class name that contains the package
                                // name, and every frame from there on is recorded.
                                if (pstack[i].getClassName().contains(KEYWORD)) {
                                    recordLine = i;
                                    addExceptionString(i, pstack, temp);
                                }
                            } else if (cause.getCause() == null && i >= recordLine) {
                                addExceptionString(i, pstack, temp);
                            }
                        } else {
                            break;
                        }
                    }
                }

                if (cause.getCause() != null) {
                    resolveCause(cause.getCause(), temp, false);
                } else if (recordLine == -1) {
                    // 没有找到包名下的行,从第 FRIST_LINE - 1 行开始全部记录
                    LogUtils.v(TAG, "JdUncaughtExceptionHandler->recordLine == -1recordLine == -1");
                    // No frame matched the package, so every frame from index FRIST_LINE - 1 to
                    // the end is appended.
                    for (int i = FRIST_LINE - 1; i < pstack.length; i++) {
                        addExceptionString(i, pstack, temp);
                    }
                }
            } else {
                resolveCause(cause.getCause(), temp, false);
            }

            // Room left in sb, keeping one character spare. E.g. sb at 1500 and temp at 800 gives
            // 2048 - 1500 - 1 = 547, so only the tail end of temp is appended; with no room left,
            // temp is dropped.
            int maxLenth = MAX_LOG_LENGTH - sb.length() - 1;

            if(maxLenth >= 1){
                if (temp.length() > maxLenth) {
                    sb.append(temp.substring(temp.length() - maxLenth, temp.length() - 1));
                } else {
                    sb.append(temp);
                }
            }

        }
    }

    /**
     * 添加信息到stringBuffer内
     *
     * @param index        需要添加的 行
     * @param pstack       堆栈信息
     * @param stringBuffer 用于储存信息
     */
    private static void addExceptionString(int index, StackTraceElement[] pstack, StringBuffer stringBuffer) {
        // Each frame becomes one line of the form "class.method(line)".
        stringBuffer.append(pstack[index].getClassName()).append(".").append(pstack[index].getMethodName()).append("(")
                .append(pstack[index].getLineNumber()).append(")").append("\n");
    }


}
