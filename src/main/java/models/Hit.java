/*
 * Carries one hit type's fields and serialises them with org.json. The three constructors fill
 * different subsets. The two-argument one leaves the db id at 0, leaves uuid and gif null and sets
 * _isEditable to 0. The four-argument one leaves uuid and gif null, and the six-argument one fills
 * everything. toJSON writes each field under the same key names that AddHitActivity uses as
 * TypeOfHits column names.
 */
package models;

import org.json.JSONObject;

public class Hit
{
    /**
     * No setter exists for this id, so it only ever comes from a constructor.
     */
    private int _hitIdInDb;
    private  String _hitName;
    private String _hitDescription;
    private int _isEditable;
    private String _hitGif;
    private String _uuid;

    public String getUuid()
    {
        return _uuid;
    }
    public void setUuid(String uuid)
    {
        _uuid=uuid;
    }

    public Hit(String hitName, String hitDescription)
    {
        _hitName=hitName;
        _hitDescription=hitDescription;
        _isEditable=0;
    }

    public Hit(int hitIdInDb, String hitName, String hitDescription, int isEditable)
    {
        _hitIdInDb = hitIdInDb;
        _hitName = hitName;
        _hitDescription = hitDescription;
        _isEditable = isEditable;
    }

    public Hit(int hitIdInDb,String uuid, String hitName, String hitDescription, String hitGif, int isEditable)
    {
        _hitIdInDb = hitIdInDb;
        _uuid = uuid;
        _hitName = hitName;
        _hitDescription = hitDescription;
        _hitGif = hitGif;
        _isEditable = isEditable;
    }

    public String getHitGif() {
        return _hitGif;
    }

    public void setHitGif(String hitGif) {
        _hitGif = hitGif;
    }

    public int getHitIdInDb() {
        return _hitIdInDb;
    }

    public String getHitName() {
        return _hitName;
    }

    public void setHitName(String hitName) {
        _hitName = hitName;
    }

    public int getIsEditable()
    {
        return _isEditable;
    }

    public void setIsEditable(int isEditable)
    {
        _isEditable = isEditable;
    }

    public String getHitDescription()
    {
        return _hitDescription;
    }

    public void setHitDescription(String hitDescription)
    {
        _hitDescription = hitDescription;
    }
    /**
     * JSONObject.put with a null value removes the key, so a uuid or gif left null by the shorter
     * constructors is simply missing from the output. Any exception is printed, and the method
     * returns an empty string instead of JSON.
     */
    public String toJSON()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("_id",getHitIdInDb());
            json.put("_uuid",getUuid());
            json.put("_hit_name",getHitName());
            json.put("_hit_description",getHitDescription());
            json.put("_hit_gif",getHitGif());
            json.put("_is_editable",getIsEditable());
            return json.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
