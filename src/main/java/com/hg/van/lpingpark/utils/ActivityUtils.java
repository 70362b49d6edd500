/*
 * Keeps a process-wide stack of open activities so code anywhere can look one up, finish some or
 * all of them, or end the whole process. Callers add entries with pushActivity, and the destroy
 * methods remove them. The stack is a public static field, so every caller shares the same
 * contents whichever instance it holds. The lazily created singleton carries no state of its own.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public class ActivityUtils {
    private static ActivityUtils instence = null;
    // activity栈
    public static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 创建实例
     *
     * @return
     */
    public static ActivityUtils newInsance() {
        if (instence == null) {
            instence = new ActivityUtils();
        }
        return instence;
    }

    /**
     * 向栈中添加activity
     *
     * @param activity activity
     */
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
        // After each push, this logs the class name of every entry from bottom to top, so the log
        // shows the full stack order.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            if (act != null) {
                MyLog.d(act.getLocalClassName());
            }
        }
    }

    /**
     * 当前栈顶activity
     *
     * @return
     */
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty, so this method
        // and isTopVisibleActivity need at least one pushed entry. The null check below only
        // catches a null element.
        return activityStack.lastElement();
    }

    /**
     * 判断是否当前activity
     *
     * @param cls activity
     * @return true secuess false failed
     */
    public boolean isTopVisibleActivity(Class cls) {
        Activity activity = currentActivity();
        if (activity == null) {
            return false;
        }
        return cls.equals(activity.getClass());
    }

    /**
     * 获取指定activity
     *
     * @param cls
     * @return Activity
     */
    public Activity getActivityByClass(Class cls) {
        // The scan runs from the bottom, so if two instances of the same class are open, the
        // oldest one is returned. Only an exact class match counts; subclasses do not.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 销毁指定activity
     */
    public void destoryActivity(Activity act) {
        if (act != null) {
            activityStack.remove(act);
            // The remove is a no-op for an activity that is not in the stack. finish is skipped
            // when the activity is already finishing.
            if (!act.isFinishing()) {
                act.finish();
            }
        }
        MyLog.d("activitystack" + activityStack.size());
    }

    /**
     * 销毁栈顶activity
     */
    public void destoryCurrentActivity() {
        // pop throws EmptyStackException on an empty stack, whereas destoryActivity accepts null.
        Activity act = activityStack.pop();
        if (null != act && !act.isFinishing()) {
            act.finish();
        }
    }

    /**
     * 销毁所有activity
     */
    public void destoryAllActivity() {
        Activity act = null;
        for (int i = 0; i < activityStack.size(); i++) {
            act = activityStack.get(i);
            if (act != null && !activityStack.isEmpty()) {
                act.finish();
            }
        }
        activityStack.clear();
        MyLog.d("activitystack:" + activityStack.size());
    }

    public void destoryAllActivityOnlyCurrentActivity() {
        // The top is read before the loop because the clear below empties the stack. On an empty
        // stack, get(-1) throws.
        Activity currnetAct = activityStack.get(activityStack.size() - 1);
        Activity act = null;
        // Starts at 0 and stops before the top. With four entries, indexes 0, 1 and 2 are finished,
        // and the top is not. After the clear, only the top is pushed back.
        for (int i = 0; i < activityStack.size() - 1; i++) {
            act = activityStack.get(i);
            if (act != null && !activityStack.isEmpty()) {
                MyLog.d("activity name" + act.getLocalClassName());
                act.finish();
            }
        }
        activityStack.clear();
        activityStack.push(currnetAct);
        MyLog.d("activityStack:" + activityStack.size());
    }

    /**
     * 关闭应用程序
     */
    public void ExitApp(Context context) {
        destoryAllActivity();
        // Every tracked activity is finished first. Then the system is asked to kill this
        // package's background processes, and the current process is killed.
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(context.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }
}
