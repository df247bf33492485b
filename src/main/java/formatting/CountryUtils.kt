package formatting

typealias CountryUtils = app.country.CountryUtils
