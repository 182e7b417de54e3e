/*
 * Base LinearLayout for widgets whose Rx subscriptions live only while the view is attached to a
 * window. Construction calls initView. Each attach creates two fresh CompositeDisposable sets and
 * then calls reactToModelChanges, and each detach disposes and nulls both, so anything added
 * through addReaction or addDisposable ends on detach. Subclasses push state into
 * widgetStateDataProcessor, and observers read it through getWidgetStateUpdate.
 */
package ai.evtalix.msdk.ui.dji

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import dji.v5.ux.core.base.WidgetSizeDescription

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor

abstract class LinearLayoutWidget<T> @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private var compositeDisposable: CompositeDisposable? = null
	private var reactionDisposables: CompositeDisposable? = null

	protected val widgetStateDataProcessor: PublishProcessor<T & Any> = PublishProcessor.create()

	/**
	 * Runs during the superclass constructor, so subclass properties initialized in their
	 * declarations are not yet set when initView runs.
	 */
	init {
		initView(context, attrs, defStyleAttr)
	}

	open val widgetSizeDescription: WidgetSizeDescription = WidgetSizeDescription(WidgetSizeDescription.SizeType.RATIO)

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// In edit mode no sets are created, so addDisposable silently discards its argument and
		// reactToModelChanges is not called.
		if (isInEditMode) return
		reactionDisposables = CompositeDisposable()
		compositeDisposable = CompositeDisposable()
		reactToModelChanges()
	}

	override fun onDetachedFromWindow() {
		unregisterReactions()
		disposeAll()
		super.onDetachedFromWindow()
	}

	protected fun addDisposable(disposable: Disposable) {
		compositeDisposable?.add(disposable)
	}

	protected fun addReaction(reaction: Disposable) {
		// Throws IllegalStateException whenever the view is not attached, because the set exists
		// only between attach and detach.
		checkNotNull(reactionDisposables) { "Called this method only from reactToModelChanges." }
		reactionDisposables?.add(reaction)
	}

	private fun unregisterReactions() {
		reactionDisposables?.dispose()
		reactionDisposables = null
	}

	private fun disposeAll() {
		compositeDisposable?.dispose()
		compositeDisposable = null
	}

	open fun getWidgetStateUpdate(): Flowable<T & Any> {
		// Buffers items without bound for slow subscribers; a subscriber sees only items emitted
		// after it subscribes.
		return widgetStateDataProcessor.onBackpressureBuffer()
	}

	protected abstract fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)

	protected abstract fun reactToModelChanges()


	open fun getIdealDimensionRatioString(): String? {
		return null
	}

	companion object {
		const val INVALID_RESOURCE = -1
		const val INVALID_DIMENSION = 0.0f
		const val INVALID_COLOR = 0
		private const val TAG = "ConstraintLayoutWidget"
	}
}
