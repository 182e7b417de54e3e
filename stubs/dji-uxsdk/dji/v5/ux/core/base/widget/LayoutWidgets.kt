// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.core.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the UX widgets laid out as a ConstraintLayout. initView runs once from this constructor, before
 * the subclass's field initializers; reactToModelChanges runs on every attach (not in edit mode); what
 * addReaction and addDisposable register is disposed on detach.
 */
abstract class ConstraintLayoutWidget<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /** What addReaction and addDisposable register; cleared (disposed, still usable) on detach. */
    private val subscriptions = CompositeDisposable()

    init {
        initView(context, attrs, defStyleAttr)
    }

    protected abstract fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    protected abstract fun reactToModelChanges()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) reactToModelChanges()
    }

    override fun onDetachedFromWindow() {
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    protected fun addReaction(reaction: Disposable) {
        subscriptions.add(reaction)
    }

    protected fun addDisposable(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    open fun getIdealDimensionRatioString(): String? = null
}

/** The same base laid out as a FrameLayout. */
abstract class FrameLayoutWidget<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /** What addReaction and addDisposable register; cleared (disposed, still usable) on detach. */
    private val subscriptions = CompositeDisposable()

    init {
        initView(context, attrs, defStyleAttr)
    }

    protected abstract fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

    protected abstract fun reactToModelChanges()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) reactToModelChanges()
    }

    override fun onDetachedFromWindow() {
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    protected fun addReaction(reaction: Disposable) {
        subscriptions.add(reaction)
    }

    protected fun addDisposable(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    open fun getIdealDimensionRatioString(): String? = null
}
