/*
 * Builds a fixed two-entry Hand array, (0, "right") then (1, "left"); getHands returns that array
 * itself.
 */
package models;

public class Hands {

    private Hand[] _hands;
    public Hands(){
        _hands = new Hand[]{
               new Hand(0,"right"),
               new Hand(1,"left")
        };
    }

    public Hand[] getHands() {
        return _hands;
    }
}
