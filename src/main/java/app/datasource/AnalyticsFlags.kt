package app.datasource

/**
 * Module passed to ViewModelInjectorImpl for the contacts data source. It holds nothing; the
 * provider only takes it as a tag.
 */
class AnalyticsFlags
