package app.util

import app.country.CountryUtils

/** A price or score without trailing zero decimals, the way CountryUtils.formatPrice writes it. */
fun Double.formatNumber(): String = CountryUtils.formatPrice(this)
