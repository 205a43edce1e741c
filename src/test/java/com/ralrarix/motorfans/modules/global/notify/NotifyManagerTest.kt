/*
 * Robolectric tests of NotifyManager. Controller records each display call and each onHighPriority
 * priority in events. The first test registers priorities 1 to 3 plus a second controller at 2. It
 * expects a request at 2 to be displayed by the first controller at 2, to notify the controller
 * above it, and to leave the one below untouched; a priority with no controller gives false. The
 * second test checks that the static manager stack keeps one entry per manager.
 */
package com.ralrarix.motorfans.modules.global.notify

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotifyManagerTest {
    class Controller(override val priority: Int) : NotificationController() {
        val events = mutableListOf<String>()
        override fun display(notification: Notification) { events += "display" }
        override fun cancel() {}
        override fun onHighPriority(p: Int) { events += "high $p" }
    }

    @Test
    fun onlyTheControllerOfThePriorityDisplays() {
        val manager = NotifyManager()
        val controllers = listOf(Controller(1), Controller(2), Controller(3))
        controllers.forEach { manager.registerDisplayer(it) }
        // A duplicate at priority 2, registered after controllers[1]; the assertions expect
        // controllers[1] to keep the display.
        manager.registerDisplayer(Controller(2))
        val notification = Notification()
        assertTrue(manager.requestNotification(2, notification))
        // Priority 1 gets nothing, 2 displays, and 3 is told of the request at 2.
        assertEquals(listOf(listOf(), listOf("display"), listOf("high 2")), controllers.map { it.events })
        assertSame(controllers[1], notification.controller)
        assertFalse(manager.requestNotification(5, Notification()))
    }

    @Test
    fun reAddingMovesAManagerToTheTop() {
        val first = NotifyManager()
        val second = NotifyManager()
        NotifyManager.add(first)
        NotifyManager.add(second)
        NotifyManager.add(first)
        assertSame(first, NotifyManager.topNm())
        // Three adds leave two entries, so re-adding first moves it rather than duplicating it.
        // managerStack is static, which is why both managers are removed before the test ends.
        assertEquals(2, NotifyManager.managerStack.size)
        NotifyManager.remove(first)
        NotifyManager.remove(second)
        assertEquals(null, NotifyManager.topNm())
    }
}
