package com.ralrarix.motorfans.modules.global.notify

/**
 * An in-app notification; it knows the controller that displays it.
 */
open class Notification {
    var controller: NotificationController? = null
        private set

    fun setControllerHolder(controller: NotificationController) {
        this.controller = controller
    }
}
