/*
 * Part of the web service stand-in (see Server): the billing of orders by their number. The
 * payment providers (Alipay client, WeChat) are outside and not here, so no payment goes through:
 * an order is paid only when a test marks it so (markPaid); no record or setting can.
 */
package server;

import java.util.HashSet;
import java.util.Set;

public class Billing {
	private static final Set<String> paid = new HashSet<String>();

	static void register(Server server) {
		// A payment: 100 when the order is paid (a group-buy order then settles its points), 101 when not.
		server.method("System", "PayOrder", p -> {
			if (!isPaid(p.get("orderNumStr"))) {
				return Server.code("101");
			}
			SaleService.paid(server.store, server.store.find("saleorder", "OrderNum", p.get("orderNumStr")));
			return Server.code("100");
		});
	}

	/** For tests only: the order's payment arrived. */
	public static synchronized void markPaid(String orderNum) {
		paid.add(orderNum);
	}

	static synchronized boolean isPaid(String orderNum) {
		return paid.contains(orderNum);
	}
}
