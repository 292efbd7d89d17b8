package models;

/**
 * One hand as models.Hands lists it: its id (the index in Hands) and its name.
 */
public class Hand {
    private int _id;
    private String _name;

    public Hand(int id, String name) {
        _id = id;
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
