package utils

typealias CountryUtils = app.country.CountryUtils
