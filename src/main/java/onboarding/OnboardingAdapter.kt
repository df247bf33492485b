/*
 * Binds onboarding pages from items into item_onboarding views and animates a card that reveals a
 * message. onBindViewHolder fills each page with a Lottie animation, an HTML description, a title,
 * and a Glide-loaded background and icon. On the final page it turns the first two description
 * links into terms and privacy callbacks on listener, passing the page's binding.
 * animateDescription takes such a binding, grows the onboarding card, shows the message once the
 * card has grown and wires the close button to shrink it back. items is a public mutable list that
 * this class only reads, so whoever changes it must notify the adapter.
 */
package onboarding

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.telraren.databinding.ItemOnboardingBinding
import app.ui.binding.CloseCardBinding

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.telraren.R
import com.telraren.models.onboarding.OnBoardingContentResponse
import com.telraren.onboarding.OnboardingCallbacks
import com.telraren.ui.custom.CloseShadowCircle

import androidx.core.text.HtmlCompat

class OnboardingAdapter(callbacks: OnboardingCallbacks) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val listener: OnboardingCallbacks = callbacks
    val items = ArrayList<OnBoardingContentResponse>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast fails for any other holder type; onCreateViewHolder only ever builds
        // OnboardingViewHolder.
        holder as OnboardingViewHolder
        val item = items[position]
        val lastItem = items.lastIndex
        val isLastItem = position == lastItem
        val binding = holder.binding

        // This is reset on every bind because animateDescription hides the ripple, and a recycled
        // view would otherwise stay hidden.
        binding.rippleBackground.visibility = View.VISIBLE
        binding.rippleBackground.setAnimationFromJson(item.animation, "animation")
        // When the description is null or empty, introText is left untouched and keeps whatever a
        // previously bound page put there.
        val emailText = if (item.description.isNullOrEmpty()) true else false
        binding.introText.apply {
            if (emailText) return@apply
            text = HtmlCompat.fromHtml(item.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        binding.termsDescription.apply {
            text = item.title
        }

        // The background image is loaded into cardIcon only when its url is non-empty; otherwise
        // cardIcon keeps its previous image.
        val isBackgroundVisible = !item.background?.url.isNullOrEmpty()
        binding.root.also { root ->
            if (isBackgroundVisible) Glide.with(root.context)
                .load(item.background?.url)
                .centerCrop()
                .into(binding.cardIcon)
        }

        // The same rule applies to the icon, which goes into cardImage.
        val isIconVisible = !item.icon?.url.isNullOrEmpty()
        binding.root.also { root ->
            if (isIconVisible) Glide.with(root.context)
                .load(item.icon?.url)
                .centerCrop()
                .into(binding.cardImage)
        }

        // Only the last page gets clickable terms and privacy links. An empty but non-null
        // description still enters here and simply yields no spans.
        if (isLastItem && item.description != null) {
            binding.introText.apply {
                // Without LinkMovementMethod, the TextView would not pass taps on to the clickable
                // spans.
                movementMethod = LinkMovementMethod.getInstance()
                // This replaces the text set from the same description earlier in this bind.
                val spanned = HtmlCompat.fromHtml(item.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                var count = 0
                // Index 0 calls onTermsClicked and index 1 calls onPrivacyClicked, both with this
                // holder's binding.
                val clickListeners = arrayOf(
                    View.OnClickListener {
                        this@OnboardingAdapter.listener.onTermsClicked(holder.binding)
                    },
                    View.OnClickListener {
                        this@OnboardingAdapter.listener.onPrivacyClicked(holder.binding)
                    }
                )

                // Each click listener replaces the link at the same index in the description
                val spannable = SpannableString(spanned)
                var spans = spannable.getSpans(
                    0, spannable.length,
                    URLSpan::class.java
                )
                clickListeners.forEach { clickTarget ->
                    val cl = ClickableLinkSpan(clickTarget)
                    // Links are paired by index. With three URLSpans, the third keeps only its
                    // URLSpan; with one URLSpan, the privacy listener is never attached.
                    val span = if (count in spans.indices) spans[count] else null
                    if (span != null) {
                        val spanStart = spannable.getSpanStart(span)
                        val spanEnd = spannable.getSpanEnd(span)
                        // A start of -1 means the span is not attached. Otherwise the
                        // ClickableLinkSpan is laid over the same range, and the original URLSpan
                        // stays in place beside it.
                        if (spanStart != -1) spannable.setSpan(
                            cl,
                            spanStart,
                            spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    count++
                }

                // The SPANNABLE buffer type keeps the span objects on the displayed text.
                setText(spannable, TextView.BufferType.SPANNABLE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // The view is inflated without attaching; RecyclerView adds it to the parent itself.
        val view = inflater.inflate(R.layout.item_onboarding, parent, false)
        // Looks up every required child view; the id of the first missing one is reported
        var missingId = R.id.cardIcon
        val cardIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cardIcon)
        if (cardIcon != null) {
            missingId = R.id.cardImage
            val cardImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.cardImage)
            if (cardImage != null) {
                missingId = R.id.cardTitleText
                val cardTitleText = ViewBindings.findChildViewById<TextView>(view, R.id.cardTitleText)
                if (cardTitleText != null) {
                    missingId = R.id.introText
                    val introText = ViewBindings.findChildViewById<TextView>(view, R.id.introText)
                    if (introText != null) {
                        missingId = R.id.lineDivider
                        // lineDivider and roundedImageView are only checked for presence; the
                        // holder never keeps them.
                        if (ViewBindings.findChildViewById<View>(view, R.id.lineDivider) != null) {
                            missingId = R.id.onboardingCard
                            val onboardingCard = ViewBindings.findChildViewById<CardView>(view, R.id.onboardingCard)
                            if (onboardingCard != null) {
                                // The root must be a ConstraintLayout; any other root type throws
                                // ClassCastException here rather than the NullPointerException
                                // below.
                                val layout = view as ConstraintLayout
                                missingId = R.id.regularGroup
                                val regularGroup = ViewBindings.findChildViewById<Group>(view, R.id.regularGroup)
                                if (regularGroup != null) {
                                    missingId = R.id.rippleBackground
                                    val rippleBackground = ViewBindings.findChildViewById<LottieAnimationView>(
                                        view,
                                        R.id.rippleBackground
                                    )
                                    if (rippleBackground != null) {
                                        missingId = R.id.roundedImageView
                                        if (ViewBindings.findChildViewById<AppCompatImageView>(
                                                view,
                                                R.id.roundedImageView
                                            ) != null
                                        ) {
                                            missingId = R.id.termsCloseButton
                                            val termsCloseButton = ViewBindings.findChildViewById<CloseShadowCircle>(
                                                view,
                                                R.id.termsCloseButton
                                            )
                                            if (termsCloseButton != null) {
                                                missingId = R.id.termsDescription
                                                val termsDescription = ViewBindings.findChildViewById<TextView>(
                                                    view,
                                                    R.id.termsDescription
                                                )
                                                if (termsDescription != null) {
                                                    missingId = R.id.termsGroup
                                                    val termsGroup = ViewBindings.findChildViewById<Group>(
                                                        view,
                                                        R.id.termsGroup
                                                    )
                                                    if (termsGroup != null) {
                                                        // The generated binding is created from the root
                                                        // only after every lookup succeeds.
                                                        val binding = ItemOnboardingBinding.bind(layout)
                                                        return OnboardingViewHolder(binding)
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
        // missingId holds the last id tried, which is the first one that came back null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Expands the onboarding card, then shows message in introText. The binding should belong to a
     * laid-out page, because sizes come from measuredHeight and y.
     */
    fun animateDescription(binding: ItemOnboardingBinding, message: String) {
        binding.rippleBackground.visibility = View.INVISIBLE

        val s: String = message
        // Only &lt; and &gt; are unescaped before HTML parsing, so "&lt;b&gt;hi&lt;/b&gt;" becomes
        // "<b>hi</b>" and then renders bold.
        val partlyUnescaped = s.replace("&lt;", "<")
        val unescaped = partlyUnescaped.replace("&gt;", ">")
        val it = binding.onboardingCard
        // A pivotY of 0 pins the top edge as the scaling pivot.
        it.pivotY = 0F
        // termsGroup and introText are hidden during the growth and shown again by the delayed
        // post below.
        binding.termsGroup.visibility = View.GONE
        binding.introText.visibility = View.GONE
        // With a measured height of 400, the card animates from 400 to 520. An unmeasured card
        // reports 0, so both ends are 0.
        val initialHeight = it.measuredHeight
        val expandedHeight = (1.3f * initialHeight).toInt()
        val animator = ValueAnimator.ofInt(initialHeight, expandedHeight)
        // The vertical position moves from y to 1.3 times y, so a card at y 200 ends at 260, and
        // one at y 0 does not move.
        val translationAnimator = ValueAnimator.ofFloat(
            it.y,
            it.y * 1.3f
        )
        translationAnimator.addUpdateListener(AnimationUpdateListener(binding, 0))
        animator.addUpdateListener(LayoutAnimationListener(binding, 0))
        animator.duration = 300
        translationAnimator.duration = 300
        animator.interpolator = LinearInterpolator()
        translationAnimator.interpolator = LinearInterpolator()
        // The reverse height range starts where the growth ended: 520 back to 400 in the example
        // above.
        val initialMargin = (1.3f * initialHeight).toInt()
        val finalMargin = initialHeight
        val animatorReverse = ValueAnimator.ofInt(initialMargin, finalMargin)
        val translationAnimatorReverse = ValueAnimator.ofFloat(
            it.y * 1.3f,
            it.y
        )
        translationAnimatorReverse.addUpdateListener(MarginAnimationListener(binding, 0))
        animatorReverse.addUpdateListener(TranslationAnimationListener(binding, 0))
        animatorReverse.duration = 300
        translationAnimatorReverse.duration = 300
        animatorReverse.interpolator = LinearInterpolator()
        translationAnimatorReverse.interpolator = LinearInterpolator()

        val reverseAnimatorSet = AnimatorSet().apply {
            playTogether(animatorReverse, translationAnimatorReverse)
        }

        val growAnimatorSet = AnimatorSet().apply {
            playTogether(translationAnimator, animator)
        }

        // The grow set starts right away, while the reverse set waits for the close button.
        growAnimatorSet.start()

        val expandCircleClickListener = View.OnClickListener {
            reverseAnimatorSet.start()
        }

        // Each call replaces the close button's listener with one that starts this call's reverse
        // set; tapping again restarts it.
        binding.termsCloseButton.setOnClickListener(expandCircleClickListener)

        // The delay matches the 300 ms animator duration, so the message appears once the card has
        // grown. The Runnable is posted on the card view.
        it.postDelayed({
            binding.termsGroup.visibility = View.VISIBLE
            binding.introText.visibility = View.VISIBLE

            // The text is parsed as HTML in legacy mode, replacing any link spans set on introText
            // in onBindViewHolder.
            binding.introText.text = HtmlCompat.fromHtml(unescaped, HtmlCompat.FROM_HTML_MODE_LEGACY)

        }, 300)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * binding is public; listener callbacks receive it, and animateDescription takes it.
     */
    inner class OnboardingViewHolder(val binding: ItemOnboardingBinding) :
        RecyclerView.ViewHolder(binding.root)

    // Holder of the closable onboarding card; its close button reports to listener.onCloseClicked.
    inner class CloseCardViewHolder(val binding: CloseCardBinding) :
        RecyclerView.ViewHolder(binding.root)
}
