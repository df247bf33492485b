package app.kotlin.util

/**
 * Module passed to ViewModelInjectorImpl for the in-memory data source. It holds nothing; the
 * provider only takes it as a tag.
 */
class AppModule
