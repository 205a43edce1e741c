package com.ralrarix.motorfans.modules.global.notify

/**
 * A notification's priority: a smaller value ranks higher.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class NotifyPriority
