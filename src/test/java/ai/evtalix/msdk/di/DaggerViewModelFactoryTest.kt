/*
 * Checks DaggerViewModelFactory's lookup over its provider map: an exact class key first, then a
 * key assignable to the requested class, and IllegalArgumentException when no key fits.
 */
package ai.evtalix.msdk.di

import androidx.lifecycle.ViewModel
import org.junit.Assert.assertSame
import org.junit.Test
import javax.inject.Provider

class DaggerViewModelFactoryTest {
    open class Base : ViewModel()
    class Child : Base()
    class Other : ViewModel()

    @Test
    fun `resolves the exact class, then an assignable one, and refuses an unknown class`() {
        val child = Child()
        val factory = DaggerViewModelFactory(mapOf(Child::class.java to Provider<ViewModel> { child }))
        assertSame(child, factory.create(Child::class.java))
        /**
         * Base has no key of its own, so Child's provider answers because Child extends Base.
         */
        assertSame(child, factory.create(Base::class.java))
        try {
            factory.create(Other::class.java)
            throw AssertionError("expected IllegalArgumentException")
        } catch (expected: IllegalArgumentException) {
        }
    }
}
