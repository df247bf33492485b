/*
 * Draws a payment card that shows either an "add new card" placeholder or a saved card, picked by
 * a boolean XML attribute. The constructor reads that attribute, inflates the card layout into
 * this view, and looks up every child by ID to build the binding. It then calls setupUI, which
 * copies four views into public fields and applies the chosen state. Each state method swaps which
 * view of each pair is visible and re-anchors the third card-number group to whichever
 * fourth-group view is showing. The binding and the public fields must be set before either state
 * method runs.
 */
package com.telraren.ui.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.databinding.ViewPaymentCardBinding

/**
 * A card placeholder or a saved card, whose four public views callers can fill in.
 */
class PaymentCardView : ConstraintLayout {

    private lateinit var binding: ViewPaymentCardBinding
    /**
     * Set once from XML in the constructor; false, the saved-card state, when the attribute is
     * absent.
     */
    private var isAddNewCard = false
    
    /**
     * Assigned in setupUI to the same views the binding holds; both state methods toggle these
     * fields, so reassigning one changes which view they show or hide.
     */
    lateinit var validDate: TextView
    lateinit var cardTypeLogo: AppCompatImageView
    lateinit var cardNumberGroup4Digits: TextView
    lateinit var cardName: TextView

    /**
     * With no single-context constructor, the view is meant to be inflated from XML, though attrs
     * may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Get custom attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaymentCardView)
        // Reads the first attribute of the PaymentCardView styleable by index, defaulting to
        // false; the array is recycled right after, as TypedArray requires.
        isAddNewCard = typedArray.getBoolean(0, false)
        typedArray.recycle()

        // Inflate the layout
        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // lookups below search this view's own children.
        inflater.inflate(R.layout.view_payment_card, this)

        // Initialize view binding; the first missing view is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Each lookup returns null when the ID is absent, and the elvis throws at once, so only
        // the first missing view in this order is reported.
        val addNewCard = ViewBindings.findChildViewById<AppCompatTextView>(this, R.id.addNewCard)
            ?: throw missingView(R.id.addNewCard)
        val bottomGuideline = ViewBindings.findChildViewById<Guideline>(this, R.id.bottomGuideline)
            ?: throw missingView(R.id.bottomGuideline)
        val cardName = ViewBindings.findChildViewById<TextView>(this, R.id.cardName)
            ?: throw missingView(R.id.cardName)
        val cardNoGroup1 = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.cardNoGroup1)
            ?: throw missingView(R.id.cardNoGroup1)
        val cardNoGroup2 = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.cardNoGroup2)
            ?: throw missingView(R.id.cardNoGroup2)
        val cardNoGroup3 = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.cardNoGroup3)
            ?: throw missingView(R.id.cardNoGroup3)
        val cardNoGroup4 = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.cardNoGroup4)
            ?: throw missingView(R.id.cardNoGroup4)
        val cardNoGroup4Digits = ViewBindings.findChildViewById<TextView>(this, R.id.cardNoGroup4Digits)
            ?: throw missingView(R.id.cardNoGroup4Digits)
        val cardNumber = ViewBindings.findChildViewById<ConstraintLayout>(this, R.id.cardNumber)
            ?: throw missingView(R.id.cardNumber)
        val cardTypeLogo = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.cardTypeLogo)
            ?: throw missingView(R.id.cardTypeLogo)
        val cardTypeUnknownLogo = ViewBindings.findChildViewById<View>(this, R.id.cardTypeUnknownLogo)
            ?: throw missingView(R.id.cardTypeUnknownLogo)
        val chipImage = ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.chipImage)
            ?: throw missingView(R.id.chipImage)
        val endGuideline = ViewBindings.findChildViewById<Guideline>(this, R.id.endGuideline)
            ?: throw missingView(R.id.endGuideline)
        val startGuideline = ViewBindings.findChildViewById<Guideline>(this, R.id.startGuideline)
            ?: throw missingView(R.id.startGuideline)
        val topGuideline = ViewBindings.findChildViewById<Guideline>(this, R.id.topGuideline)
            ?: throw missingView(R.id.topGuideline)
        val validThruLabel = ViewBindings.findChildViewById<TextView>(this, R.id.validThruLabel)
            ?: throw missingView(R.id.validThruLabel)
        val validThruUnknownValue =
            ViewBindings.findChildViewById<AppCompatImageView>(this, R.id.validThruUnknownValue)
                ?: throw missingView(R.id.validThruUnknownValue)
        val validThruValue = ViewBindings.findChildViewById<TextView>(this, R.id.validThruValue)
            ?: throw missingView(R.id.validThruValue)
        val wavesImage = ViewBindings.findChildViewById<View>(this, R.id.wavesImage)
            ?: throw missingView(R.id.wavesImage)

        // The binding's root is this view itself, so binding.root below refers to the card.
        binding = ViewPaymentCardBinding(
            this, addNewCard, bottomGuideline, cardName, cardNoGroup1, cardNoGroup2, cardNoGroup3, cardNoGroup4,
            cardNoGroup4Digits, cardNumber, cardTypeLogo, cardTypeUnknownLogo, chipImage, endGuideline,
            startGuideline, topGuideline, validThruLabel, validThruUnknownValue, validThruValue, wavesImage
        )

        // Set up the UI based on the state
        setupUI()
    }

    /**
     * Runs once from the constructor, after the binding exists, since the public fields are read
     * from it.
     */
    private fun setupUI() {
        // Set the card background
        setBackgroundResource(R.drawable.card_background)

        // Initialize UI components
        validDate = binding.validThruValue
        cardTypeLogo = binding.cardTypeLogo
        cardNumberGroup4Digits = binding.cardNoGroup4Digits
        cardName = binding.cardName

        // Configure based on card state
        if (isAddNewCard) {
            showAddNewCardState()
        } else {
            showSavedCardState()
        }
    }

    /**
     * Public, so the state can be switched after construction; each call sets every toggled view,
     * so calling it twice has the same result.
     */
    fun showAddNewCardState() {
        binding.wavesImage.visibility = View.INVISIBLE
        binding.validThruUnknownValue.visibility = View.VISIBLE
        // GONE removes these views from layout, while the waves image stays INVISIBLE and keeps
        // its space.
        validDate.visibility = View.GONE
        binding.cardTypeUnknownLogo.visibility = View.VISIBLE
        cardTypeLogo.visibility = View.GONE
        binding.cardNoGroup4.visibility = View.VISIBLE
        cardNumberGroup4Digits.visibility = View.GONE
        binding.addNewCard.visibility = View.VISIBLE
        cardName.visibility = View.GONE

        // Adjust constraints for add new card state
        val params = binding.cardNoGroup3.layoutParams as ConstraintLayout.LayoutParams
        // With the fourth-group digits gone, cardNoGroup3 is chained to the visible cardNoGroup4
        // image instead; the params are set back so the change takes effect.
        params.endToStart = binding.cardNoGroup4.id
        binding.cardNoGroup3.layoutParams = params
    }

    /**
     * Mirrors showAddNewCardState, with each visibility swapped and the constraint pointed the
     * other way.
     */
    fun showSavedCardState() {
        binding.wavesImage.visibility = View.VISIBLE
        binding.wavesImage.refreshDrawableState()
        binding.validThruUnknownValue.visibility = View.GONE
        validDate.visibility = View.VISIBLE
        binding.cardTypeUnknownLogo.visibility = View.GONE
        cardTypeLogo.visibility = View.VISIBLE
        binding.cardNoGroup4.visibility = View.GONE
        cardNumberGroup4Digits.visibility = View.VISIBLE
        binding.addNewCard.visibility = View.GONE
        cardName.visibility = View.VISIBLE

        // Adjust constraints for saved card state
        val params = binding.cardNoGroup3.layoutParams as ConstraintLayout.LayoutParams
        // Anchors cardNoGroup3 to the visible last-four-digits text.
        params.endToStart = cardNumberGroup4Digits.id
        binding.cardNoGroup3.layoutParams = params
        // Redraws the card and requests a new layout pass so the swapped views and the new
        // constraint show up.
        binding.root.invalidate()
        binding.root.requestLayout()
    }
}
