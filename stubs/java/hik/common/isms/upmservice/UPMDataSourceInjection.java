// Stand-in for the closed UPM login client: hands out the data source.
package hik.common.isms.upmservice;

public class UPMDataSourceInjection {
    public static UPMDataSource provideDataSourceFactory() {
        return RemoteUPMDataSource.getInstance();
    }
}
