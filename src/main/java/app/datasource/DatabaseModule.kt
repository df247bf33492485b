package app.datasource

/**
 * Module passed to ViewModelInjectorImpl for the database, its DAOs and the account repository.
 * It holds nothing; the providers only take it as a tag.
 */
class DatabaseModule
