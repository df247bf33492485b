package app.kotlin.util

/**
 * Module passed to ViewModelInjectorImpl for the preferences data source. It holds nothing; the
 * provider only takes it as a tag. AppDatabase also names it as its Room type converters class.
 */
class IoUtils
