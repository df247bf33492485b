package util

typealias CountryUtils = app.country.CountryUtils
