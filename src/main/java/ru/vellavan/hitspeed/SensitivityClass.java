package ru.vellavan.hitspeed;

/**
 * Pairs a numeric sensitivity level with a display name; toString returns the name, so an
 * ArrayAdapter such as SpinAdapter shows the name in a spinner.
 */
public class SensitivityClass {
    private int _sensitivityLevel;
    private String _sensitivityName;

    public int getSensitivityLevel() {
        return this._sensitivityLevel;
    }

    public void setSensitivityLevel(int sensitivityLevel) {
        this._sensitivityLevel = sensitivityLevel;
    }

    public String getSensitivityName() {
        return this._sensitivityName;
    }

    public void setSensitivityName(String sensitivityName) {
        this._sensitivityName = sensitivityName;
    }

    public SensitivityClass(int sensitivityLevel, String sensitivityName) {
        this._sensitivityLevel = sensitivityLevel;
        this._sensitivityName = sensitivityName;
    }

    public String toString() {
        return this._sensitivityName;
    }
}
