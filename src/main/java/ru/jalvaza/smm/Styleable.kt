package ru.jalvaza.smm

/**
 * The attribute arrays the custom views read by index (res/values/attrs.xml).
 */
object Styleable {
    val CustomImageView: IntArray = R.styleable.CustomImageView
    val ExpandableTextView: IntArray = R.styleable.ExpandableTextView
}
