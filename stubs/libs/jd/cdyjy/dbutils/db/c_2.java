// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): base class of the table entities.
package jd.cdyjy.dbutils.db;

public class c_2 {
    /** Row id (column _id), set when the row is saved or read; updates find the row by it. */
    long rowId;
}
