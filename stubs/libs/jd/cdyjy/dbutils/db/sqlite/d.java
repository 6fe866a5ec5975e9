// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): a query on one entity class.
package jd.cdyjy.dbutils.db.sqlite;

public class d {
    private final Class<?> type;
    private g where;

    private d(Class<?> type) {
        this.type = type;
    }

    /** Rows of the table of this class. */
    public static d a(Class<?> type) {
        return new d(type);
    }

    /** where column op value */
    public d a(String column, String op, Object value) {
        where = g.a(column, op, value);
        return this;
    }

    /** and column op value */
    public d b(String column, String op, Object value) {
        if (where == null) {
            return a(column, op, value);
        }
        where.b(column, op, value);
        return this;
    }

    public d a(g where) {
        this.where = where;
        return this;
    }

    public Class<?> type() {
        return type;
    }

    public g where() {
        return where;
    }
}
