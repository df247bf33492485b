/*
 * Turns the inflated chat layout's root view into its binding object by looking up each required
 * child view by id. The lookups run in a fixed order, each nested inside the null check of the one
 * before, so the binding is built only when every view is present. A shared id variable is updated
 * before each lookup. When a lookup fails and control falls out of the nesting, that variable
 * still holds the id of the first missing view, so the thrown error can name it.
 */
package com.telraren.chat.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.R
import app.ui.binding.SearchScreenBinding as FragmentChatBinding
import com.telraren.ui.custom.CustomShadowView

/**
 * As an object implementing (View) -> FragmentChatBinding, it can be passed directly wherever such
 * a function is expected, and every caller uses the one shared instance.
 */
internal object ChatBindingFactory : (View) -> FragmentChatBinding {

	/**
	 * Seventeen ids are looked up, and the method returns only from the innermost block; any null
	 * on the way skips straight to the error at the end.
	 */
	override fun invoke(v: View): FragmentChatBinding {
		// Id of the view currently looked up, reported if it is missing
		var id = R.id.btn_action
		// findChildViewById searches the descendants of v and yields null when no view carries the
		// id, which is what each following check tests.
		val appActionBtn: AppCompatButton? = ViewBindings.findChildViewById(v, id)
		if (appActionBtn != null) {
			id = R.id.btn_action_shadow
			val shadowView: CustomShadowView? = ViewBindings.findChildViewById(v, id)
			if (shadowView != null) {
				id = R.id.btn_back_top
				val appBackTop: AppCompatImageView? = ViewBindings.findChildViewById(v, id)
				if (appBackTop != null) {
					id = R.id.btn_send
					val btnSend: AppCompatImageButton? = ViewBindings.findChildViewById(v, id)
					if (btnSend != null) {
						id = R.id.contact_support_layout
						val cusSupLyout: ConstraintLayout? = ViewBindings.findChildViewById(v, id)
						if (cusSupLyout != null) {
							id = R.id.et_message
							val appMsgEdt: AppCompatEditText? = ViewBindings.findChildViewById(v, id)
							if (appMsgEdt != null) {
								id = R.id.iv_indicator
								val appIndicatorIv: AppCompatImageView? = ViewBindings.findChildViewById(v, id)
								if (appIndicatorIv != null) {
									id = R.id.iv_logo
									val appLogoIv: AppCompatImageView? = ViewBindings.findChildViewById(v, id)
									if (appLogoIv != null) {
										id = R.id.iv_tickets
										val appTicketsIv: AppCompatImageView? = ViewBindings.findChildViewById(v, id)
										if (appTicketsIv != null) {
											id = R.id.rv_data
											val rvMessages: RecyclerView? = ViewBindings.findChildViewById(v, id)
											if (rvMessages != null) {
												id = R.id.tv_active
												val appActiveTv: TextView? = ViewBindings.findChildViewById(v, id)
												if (appActiveTv != null) {
													id = R.id.tv_badge
													val appBadgeTv: AppCompatTextView? = ViewBindings.findChildViewById(v, id)
													if (appBadgeTv != null) {
														id = R.id.tv_name
														val appNameTv: TextView? = ViewBindings.findChildViewById(v, id)
														if (appNameTv != null) {
															id = R.id.tv_status
															val appStatusTv: TextView? = ViewBindings.findChildViewById(v, id)
															if (appStatusTv != null) {
																id = R.id.v_loading
																val lottieLoading: LottieAnimationView? =
																	ViewBindings.findChildViewById(v, id)
																if (lottieLoading != null) {
																	id = R.id.v_message_container
																	val typingMessageInflated: View? =
																		ViewBindings.findChildViewById(v, id)
																	if (typingMessageInflated != null) {
																		id = R.id.v_top_bar
																		val topBar: View? =
																			ViewBindings.findChildViewById(v, id)
																		if (topBar != null) {
																			// The root itself is cast to ConstraintLayout, so a
																			// root of another type throws ClassCastException
																			// here rather than the missing-view error.
																			return FragmentChatBinding(
																				v as ConstraintLayout,
																				appActionBtn,
																				appBackTop,
																				btnSend,
																				cusSupLyout,
																				appMsgEdt,
																				appIndicatorIv,
																				appLogoIv,
																				appTicketsIv,
																				rvMessages,
																				appActiveTv,
																				appBadgeTv,
																				appNameTv,
																				appStatusTv,
																				lottieLoading,
																				typingMessageInflated
																			)
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only after some lookup returned null. For example, if et_message is absent, the
		// chain stops at its check with id set to R.id.et_message, and getResourceName turns that
		// id into its full package:type/entry name for the message.
		val name = v.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: " + name)
	}
}
