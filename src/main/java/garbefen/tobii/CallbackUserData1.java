/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package garbefen.tobii;

public class CallbackUserData1 {

}
