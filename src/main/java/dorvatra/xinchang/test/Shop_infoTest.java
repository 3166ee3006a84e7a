/*
 * Empty test case that declares no methods of its own.
 */
package dorvatra.xinchang.test;

import android.test.AndroidTestCase;

public class Shop_infoTest extends AndroidTestCase {
}
