/*
 * Base for one notification display slot keyed by an integer priority. A manager passes each
 * request to onRequestPlay, which binds the notification to this controller and displays it only
 * on an exactly equal priority; a smaller request value goes to onHighPriority instead.
 */
package com.ralrarix.motorfans.modules.global.notify

abstract class NotificationController {

    /**
     * 优先级
     */
    abstract val priority:Int

    /**
     * 被唤起显示
     */
    abstract fun display(notification: Notification)

    /**
     * 被取消显示
     */
    abstract fun cancel()

    /**
     * 接到显示请求
     * 1.如果请求的优先级值小于自身，则不显示，交给 onHighPriority 处理
     * 2.如果等级相同，则显示
     * 3.如果请求的优先级值大于自身，则不处理
     */
    open fun onRequestPlay(p: Int, notification:Notification) {
        when {
            p < priority -> {
                onHighPriority(p)
            }
            p == priority -> {
                notification.setControllerHolder(this)
                display(notification)
            }
            p > priority -> {
            }
        }
    }

    /**
     * The default ignores smaller-valued requests.
     */
    open fun onHighPriority(p: Int) {

    }

}
