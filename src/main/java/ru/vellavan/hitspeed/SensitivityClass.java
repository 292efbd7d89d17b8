package ru.vellavan.hitspeed;

/**
 * Spinner item that pairs a numeric sensitivity level with the label shown to the user.
 */
public class SensitivityClass {
    private int _sensitivityLevel;
    private String _sensitivityName;

    public int get_sensitivityLevel() {
        return this._sensitivityLevel;
    }

    public void set_sensitivityLevel(int _sensitivityLevel) {
        this._sensitivityLevel = _sensitivityLevel;
    }

    public String get_sensitivityName() {
        return this._sensitivityName;
    }

    public void set_sensitivityName(String _sensitivityName) {
        this._sensitivityName = _sensitivityName;
    }

    public SensitivityClass(int sensitivityLevel, String sensitivityName) {
        this._sensitivityLevel = sensitivityLevel;
        this._sensitivityName = sensitivityName;
    }

    /**
     * ArrayAdapter renders items through toString, so the name is what appears in the list.
     */
    public String toString() {
        return this._sensitivityName;
    }
}
