/*
 * Unchecked exception, as a subclass of IllegalStateException, so methods can throw it without
 * declaring it; each constructor passes its arguments straight to the superclass.
 */
package cn.lansabex.tms_huozhu.model;

public class ExceptionWithNoAuthPermission  extends IllegalStateException {

    public ExceptionWithNoAuthPermission() {
        super();
    }

    public ExceptionWithNoAuthPermission(String s) {
        super(s);
    }

    public ExceptionWithNoAuthPermission(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionWithNoAuthPermission(Throwable cause) {
        super(cause);
    }
}
