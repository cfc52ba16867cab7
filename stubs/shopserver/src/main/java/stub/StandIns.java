// Starts the stand-ins the app talks to, each on its default port: the address API, the card-billing API and the shop server.
package stub;

import java.io.IOException;

import stub.addr.AddrApiServer;
import stub.card.CardBillServer;
import stub.shop.ShopServer;

public final class StandIns {
	public static void main(String[] args) throws IOException {
		AddrApiServer.main(new String[0]);
		CardBillServer.main(new String[0]);
		ShopServer.main(new String[0]);
	}
}
