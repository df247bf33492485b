package app.datasource

/**
 * Module passed to ViewModelInjectorImpl for the analytics loggers (PurchaseTracker, Amplitude and
 * the AnalyticsLogger). It holds nothing; the providers only take it as a tag.
 */
class DataSourceModule
