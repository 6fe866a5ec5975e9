// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): a failed database operation.
package jd.cdyjy.dbutils.db.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
