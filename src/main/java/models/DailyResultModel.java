/*
 * Plain data holder for one timing result: a record id, a hand id, a hit referenced by uuid,
 * numeric id and name, the max, average and min times, and a date referenced by uuid, numeric id
 * and text. Every field has a plain getter and setter, and nothing else in the class reads them.
 * The constructor fills every field except the two numeric ids, so a maintainer creating one from
 * query results must call setHitId and setPureDateId separately.
 */
package models;

public class DailyResultModel
{
    private int _id;
    /**
     * Int flag rather than a boolean; setWasUsed is the only way to change it after construction.
     */
    private int _wasUsed;
    private int _handId;
    /**
     * The hit fields _hitUuid, _hitId and _hitName are set independently, and changing one leaves
     * the others as they were.
     */
    private String _hitUuid;
    private int _hitId;
    /**
     * The three times are stored exactly as given; nothing here checks that min <= avg <= max or
     * fixes a unit.
     */
    private int _timeMax;
    private int _timeAvg;
    private int _timeMin;
    /**
     * The same holds for _pureDateUuid, _pureDateId and _pureDate: three separate fields with no
     * syncing between them.
     */
    private String _pureDateUuid;
    private int _pureDateId;
    private String _hitName;
    private String _pureDate;

    public int getWasUsed() {
        return _wasUsed;
    }

    public void setWasUsed(int wasUsed) {
        this._wasUsed = wasUsed;
    }

    public String getHitUuid() {
        return _hitUuid;
    }

    public void setHitUuid(String hitUuid) {
        this._hitUuid = hitUuid;
    }

    public String getPureDateUuid() {
        return _pureDateUuid;
    }

    public void setPureDateUuid(String pureDateUuid) {
        this._pureDateUuid = pureDateUuid;
    }

    public String getPureDate() {
        return _pureDate;
    }

    public void setPureDate(String pureDate) {
        this._pureDate = pureDate;
    }

    public String getHitName() {
        return _hitName;
    }

    public void setHitName(String hitName) {
        this._hitName = hitName;
    }

    // getters and setters
    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public int getHandId() {
        return _handId;
    }

    public void setHandId(int handId) {
        this._handId = handId;
    }

    public int getHitId() {
        return _hitId;
    }

    public void setHitId(int hitId) {
        this._hitId = hitId;
    }

    public int getPureDateId() {
        return _pureDateId;
    }

    public void setPureDateId(int pureDateId) {
        this._pureDateId = pureDateId;
    }

    public int getTimeMax() {
        return _timeMax;
    }

    public void setTimeMax(int timeMax) {
        this._timeMax = timeMax;
    }

    public int getTimeAvg() {
        return _timeAvg;
    }

    public void setTimeAvg(int timeAvg) {
        this._timeAvg = timeAvg;
    }

    public int getTimeMin() {
        return _timeMin;
    }

    public void setTimeMin(int timeMin) {
        this._timeMin = timeMin;
    }

    /**
     * _wasUsed starts at 0. _hitId and _pureDateId are not set here and stay 0 until setHitId or
     * setPureDateId is called.
     */
    public DailyResultModel(int id, int handId, String hitUuid, int timeMax, int timeAvg, int timeMin, String pureDateUuid, String hitName, String pureDate) {
        _id = id;
        _wasUsed=0;
        _handId = handId;
        _hitUuid = hitUuid;
        _timeMax = timeMax;
        _timeAvg = timeAvg;
        _timeMin = timeMin;
        _pureDateUuid = pureDateUuid;
        _hitName=hitName;
        _pureDate=pureDate;
    }
}
