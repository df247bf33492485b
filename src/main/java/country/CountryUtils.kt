package country

typealias CountryUtils = app.country.CountryUtils
