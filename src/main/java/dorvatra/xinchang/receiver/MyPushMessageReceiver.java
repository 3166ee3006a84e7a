/*
 * Declares an empty class with no fields or methods.
 */
package dorvatra.xinchang.receiver;

public class MyPushMessageReceiver {
}
