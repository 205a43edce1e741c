/*
 * Robolectric tests of the data-binding base classes with TestBinding, a hand-written
 * ViewDataBinding that counts executeBindings calls. The test's init puts TestBinding.Mapper into
 * DataBindingUtil's private static mapper by reflection. After that, binding lookups for any
 * layout or tag give a TestBinding over simple_list_item_1. TestActivity and TestFragment keep the
 * binding their base class holds when bindBuryPointContext runs, so the tests can compare it with
 * the shown views. The tests cover StatelessWidget, StatefulWidget.setState, an activity, a
 * fragment before and after removal, and a shown popup window.
 */
package com.zenderen.android.framework

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.fenrovio.base.ui.StatefulWidget
import com.fenrovio.base.ui.StatelessWidget
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import osp.leobert.android.tracker.BuryPointContextWrapper

/** What the data-binding compiler would generate for a layout: here for android's simple_list_item_1. */
class TestBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    /**
     * The count of executeBindings calls; widgetsShowTheirViewAndFlushState expects one call per
     * setState.
     */
    var executed = 0
    override fun executeBindings() { executed++ }

    /**
     * ViewDataBinding.executePendingBindings returns without calling executeBindings when this is
     * false, so it is kept true for the counter to move.
     */
    override fun hasPendingBindings() = true
    override fun invalidateAll() {}
    /**
     * No observable fields or variables exist, so every change and variable is refused.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false

    object Mapper : DataBinderMapper() {
        /**
         * Any layout id gives a TestBinding over the inflated root.
         */
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = TestBinding(view)
        /**
         * For several root views, only the first becomes the binding's root.
         */
        override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int) = TestBinding(views[0])
        /**
         * DataBindingUtil.bind looks a view's layout up from its String tag and fails when it maps
         * to no layout. Every tag, such as the one TestFragment.decorRootView sets, maps here to
         * simple_list_item_1.
         */
        override fun getLayoutId(tag: String) = android.R.layout.simple_list_item_1
        /**
         * No BR ids exist, so none has a name.
         */
        override fun convertBrIdToString(localId: Int): String? = null
    }
}

/**
 * Binds simple_list_item_1 through handleSetContentView and exposes the protected binding and
 * buryPointContext to the test.
 */
class TestActivity : DataBindingActivity<TestBinding>() {
    var bound: TestBinding? = null
    val context get() = buryPointContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout's root is a TextView with id text1, so findViewById(text1) must be the
        // binding's root.
        handleSetContentView(android.R.layout.simple_list_item_1)
    }

    /**
     * The test expects bound to be set once setup finishes, so the base class calls this after
     * binding exists.
     */
    override fun bindBuryPointContext() { bound = binding }

    override fun createBuryPointContext() = BuryPointContextWrapper()
}

class TestFragment : DataBindingFragment<TestBinding>() {
    var bound: TestBinding? = null
    val current get() = binding
    override fun getLayoutId() = android.R.layout.simple_list_item_1

    /**
     * Tags the root with a layout/ string before passing it on, so a lookup of the view by tag has
     * something to map.
     */
    override fun decorRootView(rootView: View?) = super.decorRootView(rootView?.apply { tag = "layout/list_item_0" })

    override fun bindBuryPointContext() { bound = binding }

    override fun createBuryPointContext() = BuryPointContextWrapper()
}

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    /**
     * JUnit runs this for each test instance. MergedDataBinderMapper.addMapper skips a mapper
     * class it already holds, so repeated runs leave one Mapper. The cast holds because
     * DataBinderMapperImpl extends MergedDataBinderMapper.
     */
    init {
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
            .get(null) as MergedDataBinderMapper).addMapper(TestBinding.Mapper)
    }

    @Test
    fun widgetsShowTheirViewAndFlushState() {
        val view = View(RuntimeEnvironment.getApplication())
        assertSame(view, StatelessWidget(view).rootView)
        val widget = StatefulWidget(TestBinding(view))
        var changed = false
        widget.setState { changed = true }
        assertTrue(changed)
        // setState must run its block and then execute the bindings once.
        assertEquals(1, widget.binding.executed)
        assertSame(view, widget.rootView)
    }

    @Test
    fun activityFragmentAndPopupShowTheirBinding() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertSame(activity.findViewById<View>(android.R.id.text1), activity.bound!!.root)
        assertNotNull(activity.context)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TestFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertSame(fragment.view, fragment.bound!!.root)
        host.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Removing the fragment must drop its binding.
        assertNull(fragment.current)

        val root = View(host)
        val popup = object : DataBindingPopupWindow<TestBinding>(host, TestBinding(root)) {}
        // Shown at gravity 0 and offset 0,0, anchored to the host's decor view.
        popup.showAtLocation(host.window.decorView, 0, 0, 0)
        assertSame(root, popup.contentView)
        assertTrue(popup.isShowing)
    }
}
