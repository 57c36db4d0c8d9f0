package hik.bussiness.isms.vmsphone.data;

/**
 * Hands the screens their data source.
 */
public final class DataInjection {
    private DataInjection() {
    }

    public static DataSource provideDataSource() {
        return DataSourceProvider.getInstance();
    }
}
