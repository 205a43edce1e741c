/*
 * Routes notification requests to controllers registered one per priority, and tracks managers in
 * a shared static stack. add moves a manager to the top so each appears at most once, and topNm
 * returns the most recently added one or null. helpActivity runs every registered callback with a
 * manager and an Activity, printing and skipping any that throws. requestNotification offers each
 * request to every controller, and only the controller with the equal priority displays it.
 */
package com.ralrarix.motorfans.modules.global.notify

import android.app.Activity
import com.zenderen.android.log.L
import java.util.ArrayDeque

class NotifyManager {

    companion object {
        val managerStack: ArrayDeque<NotifyManager> = ArrayDeque()

        fun add(manager: NotifyManager) {
            if (managerStack.contains(manager)) {
                managerStack.remove(manager)
            }
            managerStack.addLast(manager)
        }

        fun remove(manager: NotifyManager) {
            managerStack.remove(manager)
        }

        /**
         * Returns null on an empty stack, where ArrayDeque.getLast would throw
         * NoSuchElementException.
         */
        fun topNm(): NotifyManager? = (if (managerStack.size > 0) managerStack else null)?.getLast()

        val defaultNfControllerForActivity: MutableList<Function2<NotifyManager, Activity, Unit>> = mutableListOf()

        fun helpActivity(notifyManager: NotifyManager, activity: Activity) {
            defaultNfControllerForActivity.forEach {
                try {
                    it.invoke(notifyManager, activity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val controllers: MutableMap<Int, NotificationController> = mutableMapOf()

    fun registerDisplayer(controller: NotificationController) {
        // Only the first controller for a priority is kept; a duplicate is logged and ignored.
        if (controllers[controller.priority] == null) {
            controllers[controller.priority] = controller
        } else {
            L.e("NotifyManager", "has register ${controller.priority}")
        }
    }

    fun removeDisplayer(priority: Int) {
        controllers.remove(priority)
    }

    /**
     * 向管理类请求显示请求
     */
    fun requestNotification(@NotifyPriority priority: Int, notification: Notification):Boolean {
        // Every controller sees the request, so those with a larger priority value can react
        // through onHighPriority. The result is true only if some controller has exactly this
        // priority.
        controllers.keys.forEach {
            controllers[it]?.onRequestPlay(priority, notification)
        }

        return controllers.containsKey(priority)
    }
}
