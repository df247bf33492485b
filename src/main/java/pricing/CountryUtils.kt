package pricing

typealias CountryUtils = app.country.CountryUtils
