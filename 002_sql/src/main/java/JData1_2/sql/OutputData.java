/*
 * Holds a value's raw bytes, an int type and a was-null flag.
 */
package JData1_2.sql;

class OutputData {

    public byte[] b;
    int nType;
    boolean wasNull;

}
