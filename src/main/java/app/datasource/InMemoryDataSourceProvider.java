package app.datasource;

import app.kotlin.util.AppModule;
import app.kotlin.util.DimensionUtils;

import com.telraren.datasource.InMemoryDataSource;

import app.inject.Provider;

public final class InMemoryDataSourceProvider implements Provider {
    public final AppModule module;

    public InMemoryDataSourceProvider(AppModule module) {
        super();
        this.module = module;
    }

    @Override
    public final Object get() {
        InMemoryDataSource dataSource = InMemoryDataSource.INSTANCE;
        DimensionUtils.checkNotNull(dataSource);
        return dataSource;
    }
}
