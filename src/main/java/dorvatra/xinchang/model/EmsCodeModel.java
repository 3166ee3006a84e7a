/*
 * Wraps a single courier code string, with no setter.
 */
package dorvatra.xinchang.model;

/**
 * 快递公司的名字
 */
public class EmsCodeModel {
	private String com;

	public String getCom() {
		return com;
	}
}
