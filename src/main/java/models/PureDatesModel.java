/*
 * Read-only holder for a date row: a db id, the date text and a uuid, all set only by a
 * constructor. The two-argument constructor leaves the uuid null.
 */
package models;

public class PureDatesModel {
    private int _idInDb;
    private String _pureDate;
    private String _uuid;


    public int getIdInDb() {
        return _idInDb;
    }

    public String getUuid() {
        return _uuid;
    }

    public String getPureDate() {
        return _pureDate;
    }

    public PureDatesModel(int idInDb, String pureDate) {
        _idInDb = idInDb;
        _pureDate = pureDate;
    }

    public PureDatesModel(int idInDb, String uuid, String pureDate) {
        _idInDb = idInDb;
        _uuid = uuid;
        _pureDate = pureDate;
    }
}
