/*
 * Empty class with no fields or methods.
 */
package dorvatra.xinchang.service;

public class SendMessageModel {
}
