/*
 * Error consumer fixed to Throwable, inheriting the conversion and logging unchanged.
 */
package hik.common.isms.corewrapper;

public class ApiErrorConsumer extends ErrorConsumer<Throwable> {
}
