// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): a where clause; values are bound as SQL parameters.
package jd.cdyjy.dbutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class g {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    /** column op value, e.g. a("skuId", "=", id). */
    public static g a(String column, String op, Object value) {
        return new g().add(null, column, op, value);
    }

    /** AND column op value. */
    public g b(String column, String op, Object value) {
        return add(" AND ", column, op, value);
    }

    private g add(String join, String column, String op, Object value) {
        if (join != null) {
            sql.append(join);
        }
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            sql.append("=".equals(op) ? "IS" : "IS NOT").append(" NULL");
        } else {
            sql.append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }

    public String sql() {
        return sql.toString();
    }

    public List<Object> args() {
        return args;
    }
}
