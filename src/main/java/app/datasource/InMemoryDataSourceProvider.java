package app.datasource;

import app.kotlin.util.AppModule;
import dagger.internal.Preconditions;

import com.telraren.datasource.InMemoryDataSource;

import javax.inject.Provider;

public final class InMemoryDataSourceProvider implements Provider {
    public final AppModule module;

    public InMemoryDataSourceProvider(AppModule module) {
        super();
        this.module = module;
    }

    @Override
    public final Object get() {
        InMemoryDataSource dataSource = InMemoryDataSource.INSTANCE;
        Preconditions.checkNotNullFromProvides(dataSource);
        return dataSource;
    }
}
