package styles

import com.telraren.R

/**
 * Styleable attribute arrays of the custom views; indices follow the attr order in
 * values/attrs_shell.xml.
 */
object CustomViewAttrs {
    @JvmField val customShadowViewAttrs: IntArray = R.styleable.CustomShadowView
    @JvmField val rippleBackgroundAttrs: IntArray = R.styleable.RippleBackground
    @JvmField val expandableTextViewAttrs: IntArray = R.styleable.ExpandableTextView
}
