// Stand-in for the closed corewrapper library: ErrorConsumer for plain Throwables.
package hik.common.isms.corewrapper;

public class ApiErrorConsumer extends ErrorConsumer<Throwable> {
}
